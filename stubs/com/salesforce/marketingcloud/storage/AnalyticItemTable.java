// Stand-in for the marketing-cloud SDK's analytic item table (the SDK is not served): the items
// are rows of one SQLite table; queries and deletes take their values as parameters.
package com.salesforce.marketingcloud.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.salesforce.marketingcloud.analytics.AnalyticItem;
import com.salesforce.marketingcloud.util.Crypto;
import com.salesforce.marketingcloud.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyticItemTable implements AnalyticItemStorage {
    public static final String TABLE_NAME = "analytic_item";
    public static final String[] COLUMNS = {
            "id", "event_date", "analytic_product_type", "ready_to_send", "email", "json"};
    static final String CREATE = "CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "event_date INTEGER, analytic_product_type INTEGER, ready_to_send INTEGER, email TEXT, json TEXT)";

    private final SQLiteOpenHelper helper;

    AnalyticItemTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static String format(String format, Object... args) {
        return String.format(SdkUtils.LOCALE, format, args);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return helper.getReadableDatabase()
                .query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /** The items of the cursor's rows; the cursor is closed. */
    public List<AnalyticItem> readItems(Cursor cursor, Crypto crypto) {
        List<AnalyticItem> items = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // The crypto argument is ignored in this stub and columns are read as stored,
                // whereas the SDK's table decrypts its encrypted columns with it.
                items.add(new AnalyticItem(
                        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("email")),
                        cursor.getString(cursor.getColumnIndexOrThrow("json"))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public int delete(String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
    }
}
