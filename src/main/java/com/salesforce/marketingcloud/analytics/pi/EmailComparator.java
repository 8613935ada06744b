/*
 * Orders analytic items by email: a null email sorts before any non-null one, two null emails
 * compare equal, and two non-null emails use String.compareTo, which is case-sensitive.
 */
package com.salesforce.marketingcloud.analytics.pi;

import com.salesforce.marketingcloud.analytics.AnalyticItem;

import java.util.Comparator;

public final class EmailComparator implements Comparator<AnalyticItem> {

    @Override
    public int compare(AnalyticItem o1, AnalyticItem o2) {
        int compareValue = 1;
        if (o1.email == null) {
            compareValue = -1;
            if (o2.email == null) {
                compareValue = 0;
            }
        } else if (o2.email != null) {
            compareValue = o1.email.compareTo(o2.email);
        }
        return compareValue;
    }
}
