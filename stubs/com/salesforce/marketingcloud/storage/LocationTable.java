// Plain stand-in for the marketing-cloud SDK's stored device location (the SDK is not served): the
// stand-in runs no location service, so no location is ever stored.
package com.salesforce.marketingcloud.storage;

import com.salesforce.marketingcloud.location.LatLon;
import com.salesforce.marketingcloud.util.Crypto;

public class LocationTable implements LocationStorage {
    public LatLon readLocation(Crypto crypto) {
        return null;
    }
}
