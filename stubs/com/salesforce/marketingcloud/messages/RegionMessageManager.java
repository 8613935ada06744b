// Stand-in for the marketing-cloud SDK's region message manager type (the SDK is not served).
package com.salesforce.marketingcloud.messages;

public interface RegionMessageManager {
}
