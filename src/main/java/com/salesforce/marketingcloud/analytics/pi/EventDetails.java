/*
 * Holds the open-from-push flag and the object id list behind the EventDetailsSource getters, and
 * gives them value equality, hashing and a readable string form.
 */
package com.salesforce.marketingcloud.analytics.pi;

import java.util.List;
import java.util.Objects;

public abstract class EventDetails extends EventDetailsSource {

    public EventDetails(boolean openFromPush, List<String> objectIds) {
        this.openFromPush = openFromPush;
        // A null list fails here with a NullPointerException carrying "Null objectIds", so equals,
        // hashCode and toJson can use the list without null checks.
        this.objectIds = Objects.requireNonNull(objectIds, "Null objectIds");
    }

    @Override
    public boolean getOpenFromPush() {
        return openFromPush;
    }

    @Override
    public List<String> getObjectIds() {
        return objectIds;
    }

    public final boolean openFromPush;
    public final List<String> objectIds;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // Equality accepts any EventDetailsSource and compares through its getters, so this object
        // can equal another subclass that holds the same flag and ids.
        if (o instanceof EventDetailsSource) {
            EventDetailsSource that = (EventDetailsSource) o;
            return this.openFromPush == that.getOpenFromPush() && this.objectIds.equals(that.getObjectIds());
        }

        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        h$ ^= openFromPush ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= objectIds.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "EventDetails{"
                + "openFromPush=" + openFromPush + ", "
                + "objectIds=" + objectIds
                + "}";
    }
}
