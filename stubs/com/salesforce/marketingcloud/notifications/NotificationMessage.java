// Stand-in for the marketing-cloud SDK's notification message (the SDK is not served).
package com.salesforce.marketingcloud.notifications;

import java.util.Map;

public final class NotificationMessage {
    private final Map<String, String> customKeys;

    NotificationMessage(Map<String, String> customKeys) {
        this.customKeys = customKeys;
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }
}
