package li.yapp.sdk.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The notification log: each notified entry as JSON with its entry id and the time it was stored.
 */
class YLNotificationLog(context: Context) : SQLiteOpenHelper(context, "notification_log.sqlite", null, 1) {

    /**
     * Runs only when the file does not exist yet. Autoincrement keeps ids from being reused after
     * deletes.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "create table notifications(" +
                "id integer primary key autoincrement," +
                "entry text," +
                "entry_id text," +
                "updated_at text);"
        )
    }

    /**
     * At version 1 this is never called. Raising the version calls it with the existing table left
     * as is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
