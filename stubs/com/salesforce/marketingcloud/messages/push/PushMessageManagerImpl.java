// Plain stand-in for the marketing-cloud SDK's push handling (the SDK is not served).
package com.salesforce.marketingcloud.messages.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.SdkLogger;

public class PushMessageManagerImpl implements PushMessageManager {
    private final Context context;

    public PushMessageManagerImpl(Context context) {
        this.context = context;
    }

    public boolean isPushEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The stand-in shows no marketing-cloud notifications; the message is only logged. */
    public boolean handleMessage(RemoteMessage message) {
        SdkLogger.log("Push message not handled by the stand-in: " + message.getMessageId());
        return false;
    }
}
