// Stand-in for the marketing-cloud SDK's request kinds (the SDK is not served): each names its
// method and path; the base URL is the configured server address.
package com.salesforce.marketingcloud.http;

import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.storage.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

public enum RequestType {
    /** Path argument {0}: the application id. */
    PI_ANALYTICS("POST", "pi/{0}/events");

    public final String method;
    public final String pathPattern;

    RequestType(String method, String pathPattern) {
        this.method = method;
        this.pathPattern = pathPattern;
    }

    public String getBaseUrl(MarketingCloudConfig config) {
        return config.marketingCloudServerUrl;
    }

    public Request createRequest(MarketingCloudConfig config, KeyValueStore store, String baseUrl,
                                 String path, String body, Map<String, String> headers) {
        String separator = baseUrl.endsWith("/") || path.startsWith("/") ? "" : "/";
        Map<String, String> allHeaders = new HashMap<>(headers);
        if (config.accessToken != null) {
            allHeaders.put("Authorization", "Bearer " + config.accessToken);
        }
        return new Request(method, baseUrl + separator + path, body, allHeaders);
    }
}
