// Stand-in for the marketing-cloud SDK's notification manager (the SDK is not served). A
// notification's intent carries its message in the extra EXTRA_MESSAGE; the stand-in writes it
// as the UTF-8 JSON object of the message's custom keys.
package com.salesforce.marketingcloud.notifications;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class NotificationManager {
    public static final String EXTRA_MESSAGE = "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE";

    public interface NotificationChannelIdProvider {
        String getNotificationChannelId(Context context, NotificationMessage message);
    }

    private NotificationManager() {
    }

    /** The message of a notification's intent; null when the intent carries none. */
    public static NotificationMessage extractMessage(Intent intent) {
        byte[] bytes = intent.getByteArrayExtra(EXTRA_MESSAGE);
        if (bytes == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            Map<String, String> customKeys = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                customKeys.put(key, json.getString(key));
            }
            return new NotificationMessage(customKeys);
        } catch (JSONException e) {
            return null;
        }
    }
}
