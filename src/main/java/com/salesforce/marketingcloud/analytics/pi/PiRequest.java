/*
 * Base for analytics requests. Subclasses wrap the built payload in their own envelope and supply
 * the arguments formatted into the request path. This class holds the config, the storage and a
 * fixed set of JSON headers. buildLocation adds the stored device location only while region
 * monitoring is on.
 */
package com.salesforce.marketingcloud.analytics.pi;

import androidx.collection.ArrayMap;

import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.location.LatLon;
import com.salesforce.marketingcloud.location.LatLonImpl;
import com.salesforce.marketingcloud.messages.RegionMessageManager;
import com.salesforce.marketingcloud.messages.RegionMessageManagerImpl;
import com.salesforce.marketingcloud.storage.LocationStorage;
import com.salesforce.marketingcloud.storage.Storage;
import com.salesforce.marketingcloud.storage.LocationTable;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PiRequest {

    /**
     * The map is built once and wrapped as unmodifiable, so every request shares the same two
     * headers and callers cannot change them.
     */
    public static final Map<String, String> headers = Collections.unmodifiableMap(new ArrayMap<String, String>() {{
        put("Content-Type", "application/json; charset=utf-8");
        put("Connection", "close");
    }});

    public final MarketingCloudConfig config;
    public final Storage dataManager;

    public abstract JSONObject wrapInPayload(JSONObject payload);

    public abstract Object[] getFormatArgs();

    public PiRequest(MarketingCloudConfig config, Storage dataManager) {
        this.config = config;
        this.dataManager = dataManager;
    }

    public JSONObject buildLocation(RegionMessageManager regionMessageManager) throws JSONException {
        // Either geofence or proximity monitoring being enabled is enough. With both off, no
        // stored location is read and the method returns null.
        if (((RegionMessageManagerImpl) regionMessageManager).isGeofenceEnabled() || ((RegionMessageManagerImpl) regionMessageManager).isProximityEnabled()) {
            LocationStorage locationInterface = dataManager.getLocationStorage();
            // The stored location is read with the storage's crypto object. A null result also
            // makes the method return null, so callers must check for null.
            LatLon latLon = ((LocationTable) locationInterface).readLocation(dataManager.crypto);
            if (latLon != null) {
                JSONObject location = new JSONObject();
                location.put("latitude", ((LatLonImpl) latLon).latitude);
                location.put("longitude", ((LatLonImpl) latLon).longitude);
                return location;
            }
        }
        return null;
    }
}
