// Stand-in for the marketing-cloud SDK's location type (the SDK is not served).
package com.salesforce.marketingcloud.location;

public interface LatLon {
}
