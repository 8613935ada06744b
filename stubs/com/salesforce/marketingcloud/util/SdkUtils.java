// Stand-in for the marketing-cloud SDK's shared constants (the SDK is not served).
package com.salesforce.marketingcloud.util;

import java.util.Locale;

public final class SdkUtils {
    public static final String TAG = "MarketingCloudSdk";
    /** Locale of the request paths and SQL the SDK formats. */
    public static final Locale LOCALE = Locale.US;

    private SdkUtils() {
    }
}
