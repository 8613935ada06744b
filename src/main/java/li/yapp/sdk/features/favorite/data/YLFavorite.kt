/*
 * Tracks whether one entry id is a favorite, keeping it in two local stores and optionally on the
 * server. Instances come only from getInstance, which sets the context and the id; an entry
 * without an id gets an empty id, which turns every operation into a no-op. Local reads and writes
 * go to a legacy SQLite table through the private YLFavoriteDb and to Orma through
 * YLFavoriteLocalDataSource, blocking on the latter. Remote POST and DELETE calls start on the io
 * scheduler and report to the configurable consumers on the main thread, and updateOrma copies
 * legacy rows into Orma while Orma has no favorites.
 */
package li.yapp.sdk.features.favorite.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.shop.data.api.YLShopDetailJSON
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLISO8601Date
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

/**
 * The private constructor means the lateinit context and favoriteId are always set by a
 * getInstance factory before any method runs.
 */
class YLFavorite private constructor() {

    companion object {

        /**
         * Internal so that DefaultErrorConsumer and DefaultResponseConsumer log under the same
         * tag.
         */
        internal val TAG = YLFavorite::class.java.simpleName

        /**
         * Each call returns a new instance; instances share nothing but the databases.
         */
        fun getInstance(context: Context, id: String): YLFavorite {
            Log.v(TAG, "[getInstance] context=$context, id=$id")
            val favorite = YLFavorite()
            favorite.context = context
            favorite.favoriteId = id
            return favorite
        }

        fun getInstance(context: Context, entry: YLShopJSON.Entry): YLFavorite {
            Log.v(TAG, "[getInstance] context=$context, entry=$entry")
            val favorite = YLFavorite()
            favorite.context = context
            // A null entry id becomes an empty string, so has returns false and save and delete
            // return at once.
            favorite.favoriteId = entry.id ?: ""
            return favorite
        }

        fun getInstance(context: Context, json: YLShopDetailJSON): YLFavorite {
            Log.v(TAG, "[getInstance] context=$context, json=$json")
            val favorite = YLFavorite()
            favorite.context = context
            favorite.favoriteId = json.feed.id ?: ""
            return favorite
        }

        /**
         * Blocks the calling thread until the whole copy ends, since every step ends in
         * blockingGet; subscribeOn and observeOn only move each query onto computation threads.
         */
        fun updateOrma(context: Context) {
            Log.v(TAG, "[updateOrma] context=$context")
            val datasource = YLFavoriteLocalDataSource(OrmaDatabase.builder(context).build())
            datasource.count()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .blockingGet()
                    ?.let { count ->
                        // Copies the legacy SQLite favorites into Orma only while Orma is still empty
                        if (count == 0L) {
                            // readableDatabase creates the legacy table through onCreate if the
                            // file does not exist yet, and the query then finds no rows.
                            YLFavoriteDb(context).readableDatabase?.let { db ->
                                db.query("favorites", null, null, null, null, null, null)?.use { cursor ->
                                    if (cursor.moveToFirst()) {
                                        do {
                                            // The query selects all columns in onCreate order, so
                                            // index 0 is id, 1 is entry_id and 2 is updated_at.
                                            val favoriteId = cursor.getString(1)
                                            val updatedAt = cursor.getString(2)
                                            // Rows missing either value are skipped; for example,
                                            // entry_id "a" with a null updated_at is not copied.
                                            if (!favoriteId.isNullOrEmpty() && updatedAt?.isNotEmpty() == true) {
                                                // blockingGet on the Completable yields the
                                                // Throwable on failure or null on success, so only
                                                // failures are logged and the loop continues with
                                                // the next row.
                                                datasource.update(favoriteId, updatedAt)
                                                        .subscribeOn(Schedulers.computation())
                                                        .observeOn(Schedulers.computation())
                                                        .blockingGet()
                                                        ?.let { error ->
                                                            Log.e(TAG, "[updateOrma] error.message=${error.message}")
                                                        }
                                            }
                                        } while (cursor.moveToNext())
                                    }
                                }
                            }
                        }
                    }
        }
    }

    private lateinit var context: Context
    private lateinit var favoriteId: String

    /**
     * The subscription in saveRemote and deleteRemote takes the value current at that moment, so
     * setConsumer must be called before save or delete to take effect.
     */
    private var consumer: Consumer<Response> = DefaultResponseConsumer
    private var errorConsumer: Consumer<Throwable> = DefaultErrorConsumer

    fun setConsumer(consumer: Consumer<Response>) {
        Log.v(TAG, "[setConsumer] consumer=$consumer")
        this.consumer = consumer
    }

    fun setErrorConsumer(errorConsumer: Consumer<Throwable>) {
        Log.v(TAG, "[setErrorConsumer] errorConsumer=$errorConsumer")
        this.errorConsumer = errorConsumer
    }

    /**
     * Checks the legacy table first and falls back to Orma only when it has no matching row, so an
     * id in either store counts as a favorite; the Orma step blocks the caller.
     */
    fun has(): Boolean {
        if (favoriteId.isEmpty()) return false
        YLFavoriteDb(context).writableDatabase?.use { db ->
            val count = db.query("favorites", arrayOf("count(id)"), "entry_id=?", arrayOf(favoriteId), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToLast()) cursor.getLong(0) else 0L
                    } ?: 0L
            if (count > 0) return true
        }
        return YLFavoriteLocalDataSource(OrmaDatabase.builder(context).build())
                .exists(favoriteId)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .blockingGet() as Boolean
    }

    /**
     * Does nothing when the id is already a favorite in either store, so repeated calls neither
     * add rows nor resend the POST. Otherwise it writes to SQLite and then to Orma synchronously,
     * and only after that starts the remote request, if an observable is given.
     */
    fun save(requestCacheObservable: RequestCacheObservable?) {
        Log.v(TAG, "[save] requestCacheObservable=$requestCacheObservable")
        if (favoriteId.isEmpty()) return

        if (!has()) {
            run {
                val values = ContentValues().apply {
                    put("entry_id", favoriteId)
                    // The legacy row and the Orma row each call YLISO8601Date.currentString, so
                    // their timestamps can differ slightly.
                    put("updated_at", YLISO8601Date.currentString())
                }
                YLFavoriteDb(context).writableDatabase?.use { db -> db.insert("favorites", null, values) }
            }

            // A failed Orma write is only logged; the legacy insert stays and the remote save
            // still runs.
            saveOrma()?.let { error ->
                Log.e(TAG, "[saveOrma] error.message=${error.message}", error)
            }

            requestCacheObservable?.let { observable ->
                saveRemote(observable)
            }
        }
    }

    /**
     * Returns the Throwable from the blocking Completable, or null on success or for an empty id;
     * update inserts the Orma row or refreshes its updatedAt.
     */
    private fun saveOrma(): Throwable? {
        if (favoriteId.isEmpty()) return null
        val datasource = YLFavoriteLocalDataSource(OrmaDatabase.builder(context).build())
        return datasource.update(favoriteId, YLISO8601Date.currentString())
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .blockingGet()
    }

    private fun saveRemote(requestCacheObservable: RequestCacheObservable) {
        Log.v(TAG, "[saveRemote] requestCacheObservable=$requestCacheObservable")
        if (favoriteId.isEmpty()) return
        val requestUrl = YLAPIUtil.getAbsoluteUrl(context, "api/favorite")
        val formBody = FormBody.Builder()
                .add("id", favoriteId)
                .build()
        val builder = Request.Builder()
                .url(requestUrl)
                .post(formBody)
        // Observable.just(true) is only a trigger. subscribeOn(io) runs the flatMap, and so the
        // request creation, on an io thread, while the response or error reaches consumer or
        // errorConsumer on the main thread.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .flatMap(SaveRemoteFunction(requestCacheObservable, builder))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer)
    }

    /**
     * Unlike save, this runs without checking has. It removes the id from the legacy table and
     * from Orma, blocking on Orma, then sends the DELETE when an observable is given, even for an
     * id that was never saved.
     */
    fun delete(requestCacheObservable: RequestCacheObservable?) {
        Log.v(TAG, "[delete] requestCacheObservable=$requestCacheObservable")
        if (favoriteId.isEmpty()) return

        YLFavoriteDb(context).writableDatabase?.use { db ->
            db.execSQL("delete from favorites where entry_id = ?", arrayOf(favoriteId))
        }

        if (favoriteId.isNotEmpty()) {
            YLFavoriteLocalDataSource(OrmaDatabase.builder(context).build())
                    .delete(favoriteId)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .blockingGet()
        }

        requestCacheObservable?.let { observable ->
            deleteRemote(observable)
        }
    }

    private fun deleteRemote(requestCacheObservable: RequestCacheObservable) {
        Log.v(TAG, "[deleteRemote] requestCacheObservable=$requestCacheObservable")
        if (favoriteId.isEmpty()) return
        val requestUrl = YLAPIUtil.getAbsoluteUrl(context, "api/favorite")
        val formBody = FormBody.Builder()
                .add("id", favoriteId)
                .build()
        // Sends the id as a form body of an HTTP DELETE to the same path that saveRemote POSTs to.
        val builder = Request.Builder()
                .url(requestUrl)
                .delete(formBody)
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .flatMap(DeleteRemoteFunction(requestCacheObservable, builder))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer)
    }

    /**
     * Legacy SQLite store at schema version 2; a new helper is built on each access and opened
     * through readableDatabase or writableDatabase.
     */
    private class YLFavoriteDb internal constructor(context: Context) :
            SQLiteOpenHelper(context, "favorite.sqlite", null, 2) {

        companion object {
            private val TAG = YLFavoriteDb::class.java.simpleName
        }

        override fun onCreate(db: SQLiteDatabase?) {
            Log.v(TAG, "[onCreate] db=$db")
            db?.execSQL(
                    "create table favorites(" +
                            "id integer primary key autoincrement," +
                            "entry_id text," +
                            "updated_at text);"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            Log.v(TAG, "[onUpgrade] db=$db, oldVersion=$oldVersion, newVersion=$newVersion")
            // An upgrade from an older schema version drops the table and recreates it empty, so
            // legacy favorites are discarded, not migrated.
            db?.execSQL("drop table favorites")
            onCreate(db)
        }
    }

}
