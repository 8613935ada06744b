// Stand-in for the marketing-cloud SDK's logger (the SDK is not served): writes to the Android log.
package com.salesforce.marketingcloud;

import android.util.Log;

import com.salesforce.marketingcloud.util.SdkUtils;

public final class SdkLogger {
    private SdkLogger() {
    }

    public static void log(String message) {
        Log.d(SdkUtils.TAG, message);
    }
}
