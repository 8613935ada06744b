// Stand-in for the marketing-cloud SDK's PI analytics manager (the SDK is not served; the
// first-commit classes of this package build and send its requests): it holds the storage and
// request manager that SendPiAnalyticsTask uses, and the PI request of the configured application.
package com.salesforce.marketingcloud.analytics.pi;

import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.http.RequestManager;
import com.salesforce.marketingcloud.storage.Storage;

import org.json.JSONException;
import org.json.JSONObject;

public class PiAnalyticsManager {
    public static PiRequest piRequest;

    public final Storage storage;
    public final RequestManager requestManager;

    public PiAnalyticsManager(MarketingCloudConfig config, Storage storage, RequestManager requestManager) {
        this.storage = storage;
        this.requestManager = requestManager;
        piRequest = new ApplicationPiRequest(config, storage);
    }

    /** The PI request of one application: the user info goes under "payload", the path names the app. */
    static final class ApplicationPiRequest extends PiRequest {
        ApplicationPiRequest(MarketingCloudConfig config, Storage dataManager) {
            super(config, dataManager);
        }

        @Override
        public JSONObject wrapInPayload(JSONObject payload) {
            JSONObject wrapped = new JSONObject();
            try {
                wrapped.put("payload", payload);
            } catch (JSONException ignored) {
            }
            return wrapped;
        }

        @Override
        public Object[] getFormatArgs() {
            return new Object[]{config.applicationId};
        }
    }
}
