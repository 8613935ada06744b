/*
 * Shows system notifications for push messages and for entries from the app's notification feed,
 * and keeps track of those entries. A push message goes straight to the tray through
 * notifyGCMMessage. Feed-driven calls instead fetch the feed with retrieveNotificationJSON, may
 * ask for location permission when the feed defines geofences, reconnect geofences, and then look
 * up one entry by URN id or by number. An entry first passes the do-not-disturb and frequency
 * check, which also records its last notification time in YLDefaultManager. It is then posted to
 * the tray (except on startup), broadcast locally, reported as an event, and stored in the
 * notifications table when it has no "push" category. On API 26+ createNotificationChannel needs
 * to have run so the channel ids chosen in buildNotifyMessage exist.
 */
package li.yapp.sdk.model

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.common.collect.Collections2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLGeoFenceManager
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.extension.ellipsize
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date
import java.util.Date

class YLNotifier(
    private val notificationUseCase: YLNotificationUseCase,
    private val context: Context
) {

    companion object {
        /**
         * Character cap for the expanded text style only; the collapsed content text and the
         * picture summary carry the full message.
         */
        private const val NOTIFICATION_BODY_MAX_LENGTH = 110

        internal val TAG = YLNotifier::class.java.simpleName

        /**
         * Request code under which the location permission request from the startup path is
         * issued.
         */
        const val REQUEST_CODE_LOCATION_PERMISSION_FOR_NOTIFICATION = 100

        /** 通知時のイベントENUM  */
        const val NOTIFICATION_CLICK = 0
        /**
         * 7 equals NotificationCompat.DEFAULT_ALL (sound 1 | vibrate 2 | lights 4), so
         * buildNotifyMessage maps it to the default channel.
         */
        const val NOTIFICATION_DEFAULT = 7
    }

    /**
     * Both are checked by hasPermissions before geofences are connected, and both are requested
     * when the feed defines a geofence.
     */
    private val permissions = listOf(
        YLPermissionHelper.Permission.ACCESS_FINE_LOCATION,
        YLPermissionHelper.Permission.ACCESS_BACKGROUND_LOCATION
    )

    /**
     * 通知を表示します。
     *
     */
    private fun buildNotifyMessage(
        message: String,
        notificationIdentifier: String,
        defaults: Int,
        image: Bitmap? = null
    ) {
        // Without a NotificationManager nothing is shown.
        val manager = ContextCompat.getSystemService(context, NotificationManager::class.java)
            ?: return

        val name = context.getString(R.string.app_name)
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)
        // Tapping opens the splash activity; SINGLE_TOP with CLEAR_TOP reuses an existing instance
        // instead of stacking a new one.
        val intent = Intent(context, YLSplashActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val notificationTypeIdentifierKey: String = "notificationIdentifier"
        // The splash activity receives the entry id or push id under this extra key.
        intent.putExtra(notificationTypeIdentifierKey, notificationIdentifier)
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
        // replaces its extras. This matches the fixed notification id below, since only one
        // notification is in the tray at a time.
        val contentIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Channel by defaults: 0 goes to silent, DEFAULT_VIBRATE (2) to vibrate, anything else,
        // such as 7, to default. On API 26+ the channel's settings govern sound and vibration;
        // setDefaults matters only below that level.
        val channelId = context.getString(
            when (defaults) {
                0 -> R.string.notification_channel_silent_id
                NotificationCompat.DEFAULT_VIBRATE -> R.string.notification_channel_vibrate_id
                else -> R.string.notification_channel_default_id
            }
        )

        val style = if (image == null) {
            NotificationCompat.BigTextStyle()
                .bigText(message.ellipsize(NOTIFICATION_BODY_MAX_LENGTH))
        } else {
            // Passing null to bigLargeIcon hides the large icon while the picture is expanded.
            NotificationCompat.BigPictureStyle()
                .bigPicture(image)
                .bigLargeIcon(null)
                .setSummaryText(message)
        }

        val builder = NotificationCompat.Builder(context, channelId)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.notification_small)
            .setLargeIcon(largeIcon)
            .setTicker(name)
            .setContentTitle(name)
            .setContentText(message)
            .setStyle(style)
            .setDefaults(defaults)

        // The notification is dismissed when tapped.
        builder.setAutoCancel(true)

        // The fixed id 0 makes each new notification replace the previous one rather than add to
        // the tray.
        manager.notify(/* notificationId */ 0, builder.build())
    }

    /**
     * Fetches the feed and, inside the callback, optionally prompts for location, reconnects
     * geofences, then shows at most one matching entry. The returned Disposable belongs to the
     * feed request.
     */
    private fun findNotificationEntryAndNotifyMessage(
        notificationIdentifierOrNumber: String?,
        defaults: Int,
        requestCacheObservable: RequestCacheObservable,
        onStartup: Boolean,
        activity: Activity?
    ): Disposable {
        return retrieveNotificationJSON(requestCacheObservable) { notificationJSON ->
            // geofence が定義されていれば位置情報の許諾を求める
            val needPermissionLocationNotification = activity?.let { activity ->
                if (YLGeoFenceManager.hasGeoFence(notificationJSON)) {
                    // A true result stops the callback before geofences are reset or any entry is
                    // shown. Without an activity this branch is skipped and the value is false.
                    YLPermissionHelper.requestPermissions(
                        activity, permissions, false, REQUEST_CODE_LOCATION_PERMISSION_FOR_NOTIFICATION
                    )
                } else {
                    false
                }
            } ?: false

            if (needPermissionLocationNotification) {
                // Returns from the callback lambda only, not from the enclosing method.
                return@retrieveNotificationJSON
            }

            // Runs even without an identifier, which is the whole effect of the silent push path
            // that passes null.
            resetNotifications(notificationJSON, onStartup)

            if (notificationIdentifierOrNumber.isNullOrEmpty()) {
                return@retrieveNotificationJSON
            }

            // Identifiers with this prefix are looked up by id. Anything else, for example "12",
            // goes through findByNumber, and only the first match is notified.
            if (notificationIdentifierOrNumber.startsWith("urn:yappli:")) {
                notificationJSON.findById(notificationIdentifierOrNumber)?.let { entry ->
                    notifyMessageWithEntry(
                        entry,
                        defaults,
                        onStartup
                    )
                }
            } else {
                val entries = notificationJSON.findByNumber(notificationIdentifierOrNumber)
                if (entries.isNotEmpty()) {
                    notifyMessageWithEntry(
                        entries[0],
                        defaults,
                        onStartup
                    )
                }
            }
        }
    }

    /**
     * Turns the entry's categories into a type key, a frequency in seconds and do-not-disturb
     * ranges, then delegates to the overload that takes those values.
     */
    private fun isNotDisturbedAndSetLastNotify(
        entry: YLNotifyNotificationJSON.Entry,
        checkOnlyDisturb: Boolean
    ): Boolean {
        val disturbedDates = mutableListOf<YLISO8601Date>()
        // -1 disables the frequency limit because the overload only applies frequency when it is
        // greater than 0.
        var frequencySeconds = -1
        // An empty type makes the overload skip both the frequency check and the last-time update.
        var notificationType = ""

        // retrieve categories for local control
        if (entry.category.isNotEmpty() && entry.id.isNotEmpty()) {
            for (category in entry.category) {
                if (category._term.isEmpty()) {
                    continue
                }
                if (category._scheme.isEmpty()) {
                    continue
                }

                category._term?.let { termString ->
                    category._scheme?.let { schemeString ->
                        if (termString.isEmpty() || schemeString.isEmpty()) {
                            return@let
                        }
                        // Schemes are matched by substring; the type term becomes the key under
                        // which the last notification time is stored.
                        if (schemeString.contains("/ns/notification?type")) {
                            notificationType = termString
                        } else if (schemeString.contains("/ns/notification?frequency")) {
                            val frequencyDate = YLISO8601Date.parse(termString)
                            // Only relative durations count; an absolute frequency term leaves
                            // frequencySeconds at -1.
                            if (frequencyDate.isRelative) {
                                frequencySeconds = frequencyDate.relativeSeconds
                            }
                        } else if (schemeString.contains("/ns/notification?do-not-disturb")) {
                            val artifacts = termString.split("/")
                            // Only terms that split into exactly two parts on "/" (a start/end
                            // interval) become do-not-disturb ranges; other terms are ignored.
                            if (artifacts.size == 2) {
                                val dndDate = YLISO8601Date.parse(termString)
                                disturbedDates.add(dndDate)
                            }
                        }
                    }
                }
            }
        }
        return isNotDisturbedAndSetLastNotify(
            notificationType,
            entry.id,
            frequencySeconds,
            disturbedDates,
            checkOnlyDisturb
        )
    }

    /**
     * Both values must be non-empty, otherwise nothing is shown or broadcast. This path skips the
     * feed and the do-not-disturb and frequency checks.
     */
    fun notifyGCMMessage(idNumber: String?, message: String?, image: Bitmap? = null) {
        if (!message.isNullOrEmpty() && !idNumber.isNullOrEmpty()) {
            notifyMessage(idNumber, message, image)
        }
    }

    private fun notifyMessage(
        identifier: String,
        message: String,
        image: Bitmap?
    ) {
        buildNotifyMessage(message, identifier, NOTIFICATION_DEFAULT, image)
        // Receivers get only the id here, not a serialized entry.
        broadcastNotification(identifier)
    }

    /**
     * Connects geofences for every feed entry only when both location permissions are granted;
     * otherwise it does nothing.
     */
    private fun resetNotifications(notificationJSON: YLNotifyNotificationJSON, showToast: Boolean) {
        if (YLPermissionHelper.hasPermissions(context, permissions)) {
            val entries = notificationJSON.feed.entry
            YLGeoFenceManager.connectGeoFence(context, entries)
        }
    }

    private fun sendNotificationEvent(entry: YLNotifyNotificationJSON.Entry) {
        // A null category list sends no event. Terms are scanned in list order, and only the first
        // "push" or "geofence" term triggers a single event.
        val aType = entry.category?.mapNotNull { it._term } ?: return

        // 最初に見つかった種類のイベントだけを送る
        for (term in aType) {
            when (term) {
                "push" -> {
                    this.notificationUseCase.notifyPushEvent(entry)
                    return
                }
                "geofence" -> {
                    YLAnalytics.sendEventGeoPushNotify(context, entry.summary)
                    return
                }
            }
        }
    }

    /**
     * エントリー情報を通知します。<br></br>
     *
     * @param entry
     */
    fun broadcastNotification(entry: YLNotifyNotificationJSON.Entry) {
        // Same action as the id-only broadcast, so receivers get either an "Entry" JSON extra or
        // an "entry_id" extra.
        val intent = Intent("INTENT_FILTER_NOTIFICATION")
        val json = YLGsonUtil.gson().toJson(entry)
        intent.putExtra("Entry", json)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * NotificationChannelを作成
     */
    fun createNotificationChannel() {
        // Channels exist only from API 26; earlier versions skip this entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java) ?: return

            // Creating a channel whose id already exists does not change its sound or vibration
            // settings, which Android fixes once a channel is first created.
            context.getString(R.string.notification_channel_default_id)
                .let { id ->
                    NotificationChannel(
                        id,
                        context.getString(R.string.notification_channel_default_description),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        enableVibration(true)
                        enableLights(true)
                        setSound(
                            Settings.System.DEFAULT_NOTIFICATION_URI,
                            Notification.AUDIO_ATTRIBUTES_DEFAULT
                        )
                    }
                }
                .also { channel -> manager.createNotificationChannel(channel) }

            // Vibrate-only channel, chosen when defaults equals DEFAULT_VIBRATE.
            context.getString(R.string.notification_channel_vibrate_id)
                .let { id ->
                    NotificationChannel(
                        id,
                        context.getString(R.string.notification_channel_vibrate_description),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        enableVibration(true)
                        enableLights(false)
                        setSound(null, null)
                    }
                }
                .also { channel -> manager.createNotificationChannel(channel) }

            // Silent channel, chosen when defaults is 0.
            context.getString(R.string.notification_channel_silent_id)
                .let { id ->
                    NotificationChannel(
                        id,
                        context.getString(R.string.notification_channel_silent_description),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        enableVibration(false)
                        enableLights(false)
                        setSound(null, null)
                    }
                }
                .also { channel -> manager.createNotificationChannel(channel) }
        }
    }

    /**
     * With a null identifier and no activity, this only reconnects geofences when permissions are
     * already held; no entry is shown and no prompt appears.
     */
    fun notifyGCMSilent(requestCacheObservable: RequestCacheObservable) {
        findNotificationEntryAndNotifyMessage(
            null, 0, requestCacheObservable, onStartup = false, activity = null
        )
    }

    fun notifyGeoMessage(entry: YLNotifyNotificationJSON.Entry) {
        // Shows an entry supplied directly, with full defaults, still subject to the
        // do-not-disturb and frequency check.
        notifyMessageWithEntry(entry, NOTIFICATION_DEFAULT, false)
    }

    fun notifyMessageOnDebug(notificationIdentifier: String?, requestCacheObservable: RequestCacheObservable) {
        findNotificationEntryAndNotifyMessage(
            notificationIdentifierOrNumber = notificationIdentifier,
            defaults = NOTIFICATION_DEFAULT,
            requestCacheObservable = requestCacheObservable,
            onStartup = false,
            activity = null
        )
    }

    /**
     * With onStartup true the matched entry is broadcast and reported but not posted to the tray;
     * the activity enables the permission prompt.
     */
    fun notifyMessageOnStartup(
        notificationIdentifier: String?,
        requestCacheObservable: RequestCacheObservable,
        activity: Activity?
    ) {
        findNotificationEntryAndNotifyMessage(
            notificationIdentifierOrNumber = notificationIdentifier,
            defaults = NOTIFICATION_DEFAULT,
            requestCacheObservable = requestCacheObservable,
            onStartup = true,
            activity = activity
        )
    }

    fun notifyMessageWithEntry(entry: YLNotifyNotificationJSON.Entry, defaults: Int, onStartup: Boolean) {
        // Passing false lets this check record the current time as the last notification when it
        // allows the entry.
        if (this.isNotDisturbedAndSetLastNotify(entry, false)) {
            if (!entry.summary.isNullOrEmpty()) {
                // On startup the tray is skipped, but the broadcast and the event still happen.
                if (!onStartup) {
                    buildNotifyMessage(entry.summary, entry.id, defaults)
                }
                broadcastNotification(entry)
                sendNotificationEvent(entry)
            }
            // push 以外の通知エントリーを保存する
            val pushCategoryList = entry.category?.let { categoryList ->
                Collections2.filter(categoryList) { category -> category?._term == "push" }
            }
            // Saved only when a category list exists and none of its terms is "push"; a null list
            // means no save. Saving happens even when the summary is empty.
            if (pushCategoryList != null && pushCategoryList.isEmpty()) {
                saveNotifiedEntry(entry)
            }
        }
    }

    fun retrieveNotificationJSON(
        requestCacheObservable: RequestCacheObservable?,
        callback: (YLNotifyNotificationJSON) -> Unit
    ): Disposable {
        // The feed endpoint is resolved against the app's API base.
        val url = YLAPIUtil.getAbsoluteUrl(context, "api/notification")
        return RequestObservable(
            url,
            YLNotifyNotificationJSON::class.java,
            Consumer<YLNotifyNotificationJSON> { json -> callback(json) },
            Consumer<Throwable> { e -> Log.e(TAG, "[retrieveNotificationJSON] e.message=" + e.message, e) }
        ).request(context, requestCacheObservable)
    }

    /**
     * 通知エントリーを保存しておく
     */
    fun saveNotifiedEntry(entry: YLNotifyNotificationJSON.Entry) {
        val sd = YLNotificationLog(context).writableDatabase
        // use closes the database when the block ends.
        sd.use { db ->
            var record = 0
            val limit = 200
            val targetCount = 100

            // count returns one row holding the total; LIMIT caps result rows, not the counted
            // rows.
            db.rawQuery("select count(id) from notifications limit $limit", null)
                .use { recordCursor ->
                    recordCursor.moveToLast()
                    record = recordCursor.getInt(0)
                }

            // Pruning runs only when the total is exactly 200 and keeps the 100 rows with the
            // highest ids.
            if (record == limit) {
                // 上限に達したら新しい方から targetCount 件だけ残して削除
                val sql = (
                    "delete from notifications " +
                        "where id not in (select id from notifications order by id DESC " +
                        "LIMIT " + targetCount + ");"
                    )
                db.execSQL(sql)
            }

            var recordCount = 0
            // Counts rows that already have this entry id, so this method stores a given entry at
            // most once.
            val cursor = db.query(
                "notifications",
                arrayOf("count(id)"),
                "entry_id=?",
                arrayOf(entry.id),
                null,
                null,
                null
            )

            cursor.use {
                cursor.moveToLast()
                recordCount = cursor.getInt(0)
            }

            if (recordCount == 0) {
                val values = ContentValues().apply {
                    put("entry", YLGsonUtil.gson().toJson(entry))
                    put("entry_id", entry.id)
                    // Stored with the current time as an ISO 8601 string.
                    put("updated_at", YLISO8601Date.currentString())
                }
                db.insert("notifications", null, values)
            }
        }
    }

    private fun broadcastNotification(notificationEntryIdentifier: String) {
        val broadcastIntent = Intent("INTENT_FILTER_NOTIFICATION")
        broadcastIntent.putExtra("entry_id", notificationEntryIdentifier)
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
    }

    /**
     * do-not-disturb と frequency から通知を出すかどうかを判定
     * true: 送る
     * false: do-not-disturb の期間 or 前回の通知から frequency の間隔内(送らない)
     * checkOnlyDisturb が false の時は前回の通知時刻を更新する
     */
    fun isNotDisturbedAndSetLastNotify(
        type: String,
        id: String?,
        frequency: Int,
        disturbedDates: List<YLISO8601Date>,
        checkOnlyDisturb: Boolean
    ): Boolean {
        val current = Date()

        // check disturbed date
        for (disturbedDate in disturbedDates) {
            // Any term range that contains the current time blocks the notification, whatever its
            // type or frequency.
            if (disturbedDate.isTerm && disturbedDate.inRange(current)) {
                return false
            }
        }

        // The frequency state is keyed by type plus id, so the same id under another type is
        // tracked separately.
        if (!type.isEmpty() && id != null) {
            // check frequency
            val currentTime = System.currentTimeMillis()
            val prevNotificationTimeInMillis = YLDefaultManager.getInstance(context).getLastNotificationTime(type, id)
            // Example: frequency 3600 with last time T and now T+1,800,000 ms gives T+3,600,000 >
            // now, so false. A blocked call does not update the time, so the interval counts from
            // the last notification that was shown. The 1000L keeps the multiplication in Long.
            if (frequency > 0 && prevNotificationTimeInMillis + frequency * 1000L > currentTime) {
                return false
            } else if (!checkOnlyDisturb) {
                // update last notification time
                YLDefaultManager.getInstance(context).setLastNotificationTime(type, id, currentTime)
            }
        }

        return true
    }
}
