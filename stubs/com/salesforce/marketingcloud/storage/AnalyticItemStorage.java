// Stand-in for the marketing-cloud SDK's analytic item storage type (the SDK is not served).
package com.salesforce.marketingcloud.storage;

public interface AnalyticItemStorage {
}
