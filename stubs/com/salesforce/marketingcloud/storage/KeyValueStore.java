// Stand-in for the marketing-cloud SDK's key-value store (the SDK is not served), on
// SharedPreferences.
package com.salesforce.marketingcloud.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyValueStore {
    private final SharedPreferences preferences;

    public KeyValueStore(Context context) {
        preferences = context.getSharedPreferences("marketing_cloud_sdk", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
