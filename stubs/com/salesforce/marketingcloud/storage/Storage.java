// Stand-in for the marketing-cloud SDK's storage (the SDK is not served): one SQLite database
// (android.database.sqlite) holding the analytic items, and a key-value store.
package com.salesforce.marketingcloud.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.salesforce.marketingcloud.util.Crypto;

public class Storage {
    public static final String DATABASE_NAME = "marketing_cloud_sdk.db";

    public final Crypto crypto = new Crypto();
    public final KeyValueStore keyValueStore;

    private final AnalyticItemTable analyticItemTable;
    private final LocationTable locationTable = new LocationTable();

    public Storage(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(AnalyticItemTable.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        analyticItemTable = new AnalyticItemTable(helper);
        keyValueStore = new KeyValueStore(context);
    }

    public AnalyticItemStorage getAnalyticItemStorage() {
        return analyticItemTable;
    }

    public LocationStorage getLocationStorage() {
        return locationTable;
    }
}
