/*
 * Registers circular geofences with Google Play location services from notification feed entries,
 * and reports whether a feed holds any geofence-type entry. connectGeoFence first removes fences
 * listed in the in-memory id list and in the ids persisted through YLDefaultManager. If entries
 * exist and fine location permission is granted, it parses each geofence entry's region term into
 * a latitude, longitude and radius, then registers them all under one broadcast PendingIntent. The
 * entries from the latest call are kept in geofenceEntries and sent as JSON to
 * YLGeoFenceBroadcastReceiver; hasGeoFence reads no shared state.
 */
package li.yapp.sdk.config

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiver
import li.yapp.sdk.util.YLGsonUtil

object YLGeoFenceManager {
    /**
     * Set at the start of every connectGeoFence call, before any early return, so it holds the
     * latest entries even when nothing gets registered.
     */
    var geofenceEntries: List<YLNotifyNotificationJSON.Entry>? = null
        private set

    /**
     * Request ids seen in the current call; removed and cleared at the start of the next call.
     */
    private val geofenceIds = ArrayList<String>()

    fun connectGeoFence(
        context: Context,
        entries: List<YLNotifyNotificationJSON.Entry>
    ) {
        //指定IDリストからジオフェンスを削除
        geofenceEntries = entries
        if (geofenceIds.isNotEmpty()) {
            LocationServices.getGeofencingClient(context).removeGeofences(geofenceIds)
        }

        //永続保持していたゾーンIDをすべて消す
        val listFence: List<String> = YLDefaultManager.getInstance(context).getGeofenceIds()
        if (listFence.isNotEmpty()) {
            LocationServices.getGeofencingClient(context).removeGeofences(listFence)
        }
        geofenceIds.clear()

        // Returning here, or on missing permission below, skips setGeofenceIds, so the previously
        // stored ids stay stored.
        if (entries.isEmpty()) return

        //パーミッションを取得できてない場合、何もしない
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        //  認証済み
        val geofenceList = ArrayList<Geofence>()
        var server: String
        var uuid: String
        for (entry: YLNotifyNotificationJSON.Entry in geofenceEntries ?: emptyList()) {
            //タイプを取得
            server = ""
            uuid = ""
            // If several categories match the same scheme, the last matching term wins.
            for (category: YLCategory in entry.category) {
                //通知タイプの場合
                if (category._scheme.contains("/ns/notification?type")) {
                    server = category._term
                    continue
                }

                //ジオフェンス領域の場合
                if (category._scheme.contains("/ns/geofence?region")) {
                    uuid = category._term
                    continue
                }
            }

            // Every entry's id is recorded and persisted, including entries whose type is not
            // geofence and which get no fence.
            geofenceIds.add(entry.id)
            // For "geo:35.67055,139.767428;u=20" the splits give "35.67055,139.767428" and "20",
            // so latitude 35.67055, longitude 139.767428 and radius 20 m; a term lacking "geo:" or
            // ";u=" throws an index error.
            if (server == "geofence") {
                //geo:35.67055,139.767428;u=20
                val geo: List<String> = uuid.split("geo:").dropLastWhile { it.isEmpty() }
                //  35.67055,139.767428 & 20
                val sep: List<String> =
                    geo[1].split(";u=").dropLastWhile { it.isEmpty() }
                // 35.67055 & 139.767428
                val latlng: List<String> = sep[0].split(",").dropLastWhile { it.isEmpty() }

                //エリアの半径（単位m）
                val radius: Float = sep[1].toFloat()

                //通知の応答性（ミリ秒）
                val loiteringDelay: Int =
                    context.resources.getInteger(R.integer.geofence_notification_responsiveness)
                var geoFenceEventFlag: Int = Geofence.GEOFENCE_TRANSITION_ENTER
                // Any entry id containing the character 2 anywhere registers an exit transition;
                // all other ids register enter.
                if (entry.id.contains("2")) {
                    geoFenceEventFlag = Geofence.GEOFENCE_TRANSITION_EXIT
                }

                val geofence: Geofence = Geofence.Builder()
                    .setRequestId(entry.id)
                    .setTransitionTypes(geoFenceEventFlag)
                    .setCircularRegion(latlng[0].toDouble(), latlng[1].toDouble(), radius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setNotificationResponsiveness(loiteringDelay)
                    .build()
                geofenceList.add(geofence)
            }
        }

        //フェンスリストを永続化
        YLDefaultManager.getInstance(context).setGeofenceIds(geofenceIds)

        //フェンスを登録
        if (geofenceList.isNotEmpty()) {
            // One request carries every fence, and all of them share this single pending intent.
            val geofencePendingIntent: PendingIntent = createGeofencePendingIntent(context)
            val request: GeofencingRequest =
                GeofencingRequest.Builder().addGeofences(geofenceList).build()
            LocationServices.getGeofencingClient(context)
                .addGeofences(request, geofencePendingIntent)
        }
    }

    private fun createGeofencePendingIntent(context: Context): PendingIntent {
        val intent: Intent = Intent(context, YLGeoFenceBroadcastReceiver::class.java)
        intent.putExtra("entries", YLGsonUtil.gson().toJson(geofenceEntries))
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // replace its extras with the latest entries JSON.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Returns true at the first category whose scheme contains the notification type and whose
     * term is exactly geofence; entries with empty category lists are skipped, and an empty feed
     * gives false.
     */
    fun hasGeoFence(json: YLNotifyNotificationJSON): Boolean {
        for (entry: YLNotifyNotificationJSON.Entry in json.feed.entry) {
            val list: YLCategoryList = entry.category
            if (list.isEmpty()) continue

            for (category: YLCategory in list) {
                if (category._scheme.contains("/ns/notification?type") && category._term == "geofence") {
                    return true
                }
            }
        }
        return false
    }
}
