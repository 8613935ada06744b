/*
 * Named background task that deletes every analytic item row whose analytic_product_type column
 * equals 1. The value is passed as a bound argument rather than written into the SQL text.
 */
package com.salesforce.marketingcloud.analytics.pi;

import com.salesforce.marketingcloud.storage.Storage;
import com.salesforce.marketingcloud.storage.AnalyticItemTable;
import com.salesforce.marketingcloud.tasks.NamedRunnable;

public final class ProductTypeResetTask extends NamedRunnable {

    public final Storage database;

    public ProductTypeResetTask(String key, Object[] args, Storage database) {
        super(key, args);
        this.database = database;
    }

    @Override
    public void execute() {
        ((AnalyticItemTable) database.getAnalyticItemStorage())
                .delete(AnalyticItemTable.format("%s = ?", "analytic_product_type"),
                   new String[] {String.valueOf(1)});
    }
}
