/*
 * Keeps a local record of notification entries in a SQLite table named "notifications", opened
 * through YLNotificationLog, and tracks the read state of push notifications through
 * YLDefaultManager. Each suspend method reads the table on the IO dispatcher and decodes each
 * row's "entry" JSON with Gson. It then compares those rows against a list of entries passed in,
 * and either returns a merged list or deletes the matching row ids in a second IO block. Read
 * state is kept separately as a timestamp under the "push" key, and both read-state methods wrap
 * their work in RxJava Singles that run only when subscribed.
 */
package li.yapp.sdk.features.notification.data

import android.app.Application
import android.util.Log
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date
import java.util.Calendar
import java.util.Date

/**
 * The Application is used to open a new database helper on every call, and the YLDefaultManager
 * holds the per-id read timestamps.
 */
open class YLNotificationLocalDataSource(
    private val application: Application,
    private val defaultManager: YLDefaultManager
) {
    /**
     * Every database read and delete switches to this dispatcher, while the merging and filtering
     * between those steps runs in the caller's context.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Returns the remote entries plus any stored entry whose JSON id is not among them, sorted
     * newest first by updated. Example: with remote ids A and B and stored ids A and C, the result
     * holds remote A, remote B and stored C, so the remote copy of A is the one kept.
     */
    suspend fun getMergedEntryList(entries: List<YLNotificationJSON.Entry>): List<YLNotificationJSON.Entry> {
        Log.d(logTag, "[getMergedEntryList] entries=$entries")

        val localEntryMap = withContext(dispatcher) {
            val localEntryMap = mutableMapOf<String, YLNotificationJSON.Entry>()

            // A new helper is created for each call, and use closes the database when the block
            // ends; if readableDatabase is null, the map stays empty and only the remote entries
            // are returned.
            val database = YLNotificationLog(application).readableDatabase
            database?.use { db ->
                val cursor = db.query(
                    "notifications",
                    arrayOf("id", "entry", "updated_at"),
                    null,
                    null,
                    null,
                    null,
                    "id desc"
                )

                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            // The map key is the row's id column read as a string, not the entry's
                            // JSON id; the merge below matches on the JSON id.
                            val id = it.getString(it.getColumnIndex("id"))
                            val entryString = it.getString(it.getColumnIndex("entry"))
                            val dateString = it.getString(it.getColumnIndex("updated_at"))

                            // Rows missing their JSON or their timestamp are skipped; continue in
                            // a do-while jumps to the moveToNext condition, so the loop still
                            // advances.
                            if (entryString.isNullOrEmpty() || dateString.isNullOrEmpty()) {
                                continue
                            }

                            val entry = YLGsonUtil.gson().fromJson(entryString, YLNotificationJSON.Entry::class.java)
                            val updated = YLISO8601Date.parse(dateString)
                            // The stored updated_at value replaces whatever updated the JSON
                            // carried, so sorting uses the time saved in the table.
                            entry.updated = updated.date
                            localEntryMap[id] = entry
                        } while (it.moveToNext())
                    }
                }
            }

            return@withContext localEntryMap
        }

        // The remote entries come first, and stored entries are appended after them before the
        // sort.
        val remoteEntriesList = entries.toMutableList()
        val remoteEntryIdSet = mutableSetOf<String>()

        entries.forEach { remoteEntry ->
            remoteEntry.id?.let { id ->
                remoteEntryIdSet.add(id)
            }
        }

        localEntryMap.forEach { entry ->
            val localEntry = entry.value
            val id = localEntry.id

            // An id seen once blocks any later entry with the same id, and adding each merged id
            // below also stops two stored rows with the same JSON id from both being added.
            if (id.isNullOrEmpty() || remoteEntryIdSet.contains(id)) {
                return@forEach
            }

            remoteEntriesList.add(localEntry)
            remoteEntryIdSet.add(id)
        }

        if (remoteEntriesList.size > 1) {
            // An entry with a null updated sorts as the epoch, so it ends up last.
            remoteEntriesList.sortByDescending { it.updated ?: Date(0) }
        }

        return remoteEntriesList
    }

    /**
     * Emits true when a nonzero timestamp is stored for this id under "push", and false when the
     * stored value is zero; any exception is passed to onError.
     */
    fun isReadNotification(id: String): Single<Boolean> {
        return Single.create { emitter ->
            try {
                val lastNotificationTime = defaultManager.getLastNotificationTime("push", id)
                emitter.onSuccess(lastNotificationTime != 0L)
            } catch (t: Throwable) {
                emitter.onError(t)
            }
        }
    }

    /**
     * Deletes every stored row whose updated_at is more than 180 days before the current time.
     */
    suspend fun removeExpiredNotificationLog() {
        val removeIdSet = mutableSetOf<String>()

        val localEntryMap = withContext(dispatcher) {
            val localEntryMap = mutableMapOf<String, YLNotificationJSON.Entry>()

            val database = YLNotificationLog(application).readableDatabase
            database?.use { db ->
                val cursor = db.query(
                    "notifications",
                    arrayOf("id", "entry", "updated_at"),
                    null,
                    null,
                    null,
                    null,
                    "id desc"
                )

                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            val id = it.getString(it.getColumnIndex("id"))
                            val entryString = it.getString(it.getColumnIndex("entry"))
                            val dateString = it.getString(it.getColumnIndex("updated_at"))

                            if (entryString.isNullOrEmpty() || dateString.isNullOrEmpty()) {
                                continue
                            }

                            val entry = YLGsonUtil.gson().fromJson(entryString, YLNotificationJSON.Entry::class.java)
                            val updated = YLISO8601Date.parse(dateString)
                            entry.updated = updated.date
                            localEntryMap[id] = entry
                        } while (it.moveToNext())
                    }
                }
            }

            return@withContext localEntryMap
        }

        // The map is keyed by the row id, so the collected keys can be passed straight to the
        // delete statement.
        localEntryMap.forEach { (entryId, localEntry) ->
            val date = localEntry.updated
            val calendar = Calendar.getInstance()
            calendar.time = date
            val now = Calendar.getInstance()
            // The cutoff is the current time moved back 180 days. Example: if today is day 200,
            // the cutoff is day 20, so an entry updated on day 10 is removed and one updated on
            // day 25 is kept.
            now.add(Calendar.DATE, -180)

            if (calendar.before(now)) {
                removeIdSet.add(entryId)
            }
        }

        // The deletes run only after the read block has closed its database, and each collected
        // row id is deleted separately.
        withContext(dispatcher) {
            Log.d(logTag, "[removeLocalNotificationHistory] removeIdSet=$removeIdSet")

            val database = YLNotificationLog(application).readableDatabase
            database?.use { db ->
                removeIdSet.forEach {
                    db.delete("notifications", "id = ?", arrayOf(it))
                }
            }
        }
    }

    /**
     * Deletes stored rows whose JSON id is not in entryList. Only the newest 200 rows by id are
     * considered, so older rows are never touched here.
     */
    suspend fun removeNotificationLog(entryList: List<YLNotificationJSON.Entry>) {
        Log.d(logTag, "[removeNotificationLog] entryList=$entryList")

        val localEntryMap = withContext(dispatcher) {
            val localEntryMap = mutableMapOf<String, String>()

            Log.d(logTag, "[getLocalEntryMap] cursor started")
            val database = YLNotificationLog(application).readableDatabase
            database?.use { db ->
                val cursor = db.query(
                    "notifications",
                    arrayOf("id", "entry"),
                    null,
                    null,
                    null,
                    null,
                    "id desc",
                    "200"
                )

                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            // The map goes from JSON entry id to row id string. Because rows come
                            // in descending id order, a later row with the same JSON id overwrites
                            // an earlier one, so only the lowest row id for that entry is a
                            // candidate for deletion.
                            val localId = it.getInt(it.getColumnIndex("id"))
                            val entryString = it.getString(it.getColumnIndex("entry"))

                            if (entryString.isNullOrEmpty()) {
                                continue
                            }

                            val entry = YLGsonUtil.gson().fromJson(entryString, YLNotificationJSON.Entry::class.java)
                            entry.id?.let { id ->
                                if (id.isNullOrEmpty()) {
                                    return@let
                                }

                                localEntryMap[id] = localId.toString()
                            }
                        } while (it.moveToNext())

                    }
                }
            }

            return@withContext localEntryMap
        }

        val removeIdSet = mutableSetOf<String>()

        // map is used only for its side effects. return@stop leaves run as soon as a match is
        // found, which skips the isHit check and keeps that row.
        localEntryMap.map {
            run stop@{
                var isHit = false

                entryList.forEach { entry ->
                    if (it.key == entry.id) {
                        isHit = true
                        return@stop
                    }
                }

                if (!isHit) {
                    removeIdSet.add(it.value)
                }
            }
        }

        withContext(dispatcher) {
            Log.d(logTag, "[removeLocalNotificationHistory] removeIdSet=$removeIdSet")

            val database = YLNotificationLog(application).readableDatabase
            database?.use { db ->
                removeIdSet.forEach {
                    db.delete("notifications", "id = ?", arrayOf(it))
                }
            }
        }
    }

    /**
     * Deletes the stored rows for those passed entries that carry a category whose _term is
     * "push", matched by JSON id within the newest 200 rows. It returns true once the deletes
     * finish; an exception from the database propagates instead.
     */
    suspend fun removeNotificationLogOfPush(entries: List<YLNotificationJSON.Entry>): Boolean {
        Log.d(logTag, "[removeNotificationLogOfPush] entries=$entries")

        val localEntryMap = withContext(dispatcher) {
            val localEntryMap = mutableMapOf<String, String>()

            Log.d(logTag, "[getLocalEntryMap] cursor started")
            val database = YLNotificationLog(application).readableDatabase
            database?.use { db ->
                val cursor = db.query(
                    "notifications",
                    arrayOf("id", "entry"),
                    null,
                    null,
                    null,
                    null,
                    "id desc",
                    "200"
                )

                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            val localId = it.getInt(it.getColumnIndex("id"))
                            val entryString = it.getString(it.getColumnIndex("entry"))

                            if (entryString.isNullOrEmpty()) {
                                continue
                            }

                            val entry = YLGsonUtil.gson().fromJson(entryString, YLNotificationJSON.Entry::class.java)
                            entry.id?.let { id ->
                                if (id.isNullOrEmpty()) {
                                    return@let
                                }

                                localEntryMap[id] = localId.toString()
                            }
                        } while (it.moveToNext())

                    }
                }
            }

            return@withContext localEntryMap
        }

        val pushEntryList = arrayListOf<YLNotificationJSON.Entry>()

        entries.map {
            // An entry with a null category list counts as non-push and is left alone.
            val results = it.category?.filter { category -> category._term == "push" }.orEmpty()

            if (results.isNotEmpty()) {
                pushEntryList.add(it)
            }
        }

        val removeIdSet = mutableSetOf<String>()

        pushEntryList.map {
            it.id?.let { id ->
                if (id.isEmpty()) {
                    return@let
                }

                // Push entries that have no stored row give a null local id and are ignored.
                val localId = localEntryMap[id]

                localId?.let { local ->
                    removeIdSet.add(local)
                }
            }
        }

        withContext(dispatcher) {
            Log.d(logTag, "[removeLocalNotificationHistory] removeIdSet=$removeIdSet")

            val database = YLNotificationLog(application).readableDatabase
            database?.use { db ->
                removeIdSet.forEach {
                    db.delete("notifications", "id = ?", arrayOf(it))
                }
            }
        }

        return true
    }

    /**
     * An empty id emits false without writing anything. Otherwise the method stores the current
     * epoch millis, which isReadNotification later reads as a nonzero value and so reports as
     * read.
     */
    fun setReadNotification(id: String): Single<Boolean> {
        return Single.create { emitter ->
            try {
                if (id.isEmpty()) {
                    emitter.onSuccess(false)
                    return@create
                }

                val currentTimestamp = System.currentTimeMillis()
                defaultManager.setLastNotificationTime("push", id, currentTimestamp)
                emitter.onSuccess(true)
            } catch (t: Throwable) {
                emitter.onError(t)
            }
        }
    }

    companion object {
        /**
         * The class's simple name is used as the tag for all debug logs above.
         */
        private val logTag = YLNotificationLocalDataSource::class.java.simpleName
    }
}
