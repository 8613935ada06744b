// Stand-in for the marketing-cloud SDK's stored analytic item (the SDK is not served): one row of
// the storage's analytic item table.
package com.salesforce.marketingcloud.analytics;

public class AnalyticItem {
    public final long id;
    public final String email;
    /** The event as JSON text. */
    public final String json;

    public AnalyticItem(long id, String email, String json) {
        this.id = id;
        this.email = email;
        this.json = json;
    }
}
