/*
 * Declares the two getters that event detail equality compares through.
 */
package com.salesforce.marketingcloud.analytics.pi;

import java.util.List;

public abstract class EventDetailsSource {

    public abstract boolean getOpenFromPush();

    public abstract List<String> getObjectIds();
}
