// Stand-in for the marketing-cloud SDK's push message manager type (the SDK is not served).
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushMessageManager {
    /**
     * Plain stand-in: no marketing-cloud server sends pushes to this app, so no message is one of
     * its pushes.
     */
    static boolean isMarketingCloudPush(RemoteMessage message) {
        return false;
    }
}
