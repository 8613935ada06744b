// Stand-in for the marketing-cloud SDK's location value (the SDK is not served).
package com.salesforce.marketingcloud.location;

public final class LatLonImpl implements LatLon {
    public final double latitude;
    public final double longitude;

    public LatLonImpl(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
