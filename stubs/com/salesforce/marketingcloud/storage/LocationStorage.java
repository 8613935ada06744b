// Stand-in for the marketing-cloud SDK's location storage type (the SDK is not served).
package com.salesforce.marketingcloud.storage;

public interface LocationStorage {
}
