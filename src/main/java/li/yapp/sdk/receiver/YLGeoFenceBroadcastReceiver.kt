/*
 * Handles a geofence broadcast by checking the event for an error and for triggering geofences,
 * then parsing the JSON entry list in the intent's "entries" extra. For enter or exit transitions,
 * each triggering geofence's request id is matched against the entries, and the matching entry
 * goes to the application's notifier. Every failed check returns without notifying, but only the
 * error-code and null-trigger cases are logged.
 */
package li.yapp.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.EntryPointAccessors
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.util.YLGsonUtil

/**
 * 位置情報通知の受信
 */
class YLGeoFenceBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /** ログタグ */
        private val logTag = YLGeoFenceBroadcastReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // イベントを取得
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // ジオフェンスでのエラーが発生していないか確認
        if (geofencingEvent.errorCode != -1) {
            // Any error code other than -1 ends handling here, before the triggering list or the
            // entries are read.
            Log.e(logTag, "[onReceive] Location Services error: ${geofencingEvent.errorCode}")
            return
        }

        // トリガーとなったジオフェンスを取得
        val triggeringGeofences = geofencingEvent.triggeringGeofences
            ?: run {
                // A null trigger list ends handling before the intent extras are parsed.
                Log.e(logTag, "[onReceive] end. trigger is null")
                return
            }

        // 通知情報をIntentから取得
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // A missing intent, bundle or "entries" key skips notification with no log entry.
                val entriesString = bundle.getString("entries")
                // エントリを取得
                if (entriesString != null) {
                    val gson = YLGsonUtil.gson()
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds Entry objects instead of untyped maps.
                    val geofenceEntries = gson.fromJson<List<YLNotifyNotificationJSON.Entry>>(
                        entriesString,
                        object : TypeToken<List<YLNotifyNotificationJSON.Entry>>() {}.type
                    )

                    // Other transitions, such as dwell, fall through the check below and notify
                    // nothing.
                    val geofenceTransition = geofencingEvent.geofenceTransition

                    // 進入または退出の場合のみ通知する
                    if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                        // Each triggering geofence yields at most one notification, because find
                        // returns only the first matching entry even if ids are duplicated.
                        for (geofence in triggeringGeofences) {
                            // 入ったエントリのものと一致しているかどうかを確認
                            val triggeringId = geofence.requestId
                            // データの通知を行う
                            val notifier = EntryPointAccessors.fromApplication(context.applicationContext, ApplicationEntryPoint::class.java).notifier()

                            geofenceEntries.find {
                                // The length check stops an entry with an empty id from matching a
                                // geofence whose request id is also empty.
                                it.id.length > 0 && it.id == triggeringId
                            }?.apply {
                                // YLNotifierを使って通知をする
                                notifier.notifyGeoMessage(this)
                            }
                        }
                    }
                }
            }
        }
    }

}
