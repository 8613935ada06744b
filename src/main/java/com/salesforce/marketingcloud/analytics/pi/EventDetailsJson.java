/*
 * Turns event details into a JSONObject with an "open_from_push" flag and, when object ids are
 * present, a "message_ids" array.
 */
package com.salesforce.marketingcloud.analytics.pi;

import com.salesforce.marketingcloud.SdkLogger;
import com.salesforce.marketingcloud.util.SdkUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventDetailsJson extends EventDetails {

    public EventDetailsJson(boolean openFromPush, List<String> objectIds) {
        super(openFromPush, objectIds);
    }

    public JSONObject toJson() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("open_from_push", getOpenFromPush());
        } catch (JSONException ignored) {
        }
        try {
            List<String> objectIds = getObjectIds();
            // An empty id list leaves "message_ids" out instead of writing an empty array. JSON
            // errors are ignored or logged, so the method still returns whatever keys it already
            // added.
            if (!objectIds.isEmpty()) {
                payload.put("message_ids", new JSONArray(objectIds));
            }
        } catch (JSONException e) {
            String tag = SdkUtils.TAG;
            SdkLogger.log("Failed to convert Tags into JSONArray for Registration payload.");
        }
        return payload;
    }
}
