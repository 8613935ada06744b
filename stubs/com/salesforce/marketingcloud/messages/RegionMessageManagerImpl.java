// Plain stand-in for the marketing-cloud SDK's geofence and beacon messaging (the SDK is not
// served): the stand-in monitors no regions.
package com.salesforce.marketingcloud.messages;

public class RegionMessageManagerImpl implements RegionMessageManager {
    public boolean isGeofenceEnabled() {
        return false;
    }

    public boolean isProximityEnabled() {
        return false;
    }
}
