// Stand-in for the marketing-cloud SDK's HTTP request (the SDK is not served).
package com.salesforce.marketingcloud.http;

import java.util.Map;

public final class Request {
    public final String method;
    public final String url;
    public final String body;
    public final Map<String, String> headers;
    /** What the request was made for (the analytics/pi task tags it with the items it sends). */
    public Object tag;

    Request(String method, String url, String body, Map<String, String> headers) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
    }
}
