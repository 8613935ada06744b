/*
 * Sends one event to the Yappli analytics object, Google Analytics, Karte, Repro and AppsFlyer in
 * that order. A given eventDate is formatted in the Asia/Tokyo zone. It is prefixed to the label
 * for the string-label trackers, and Karte and Repro receive it as a separate date entry.
 */
package li.yapp.sdk.analytics

import android.content.Context

import java.util.Date
import java.util.TimeZone

import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLRepro
import li.yapp.sdk.util.YLISO8601Date

/**
 * 全てのトラッカーにイベントを送信
 */
internal suspend fun sendEventToAllTrackers(
    eventDate : Date?,
    eventLabel : String?,
    event : YLAnalyticsEventTracking,
    category: String,
    action: String,
    value: Long? = null,
    context: Context
){
    var dateString: String? = null
    var sendData:String? = null
    eventDate?.let { date ->
        dateString = YLISO8601Date.getDateStringSeparateSlash(date, TimeZone.getTimeZone("Asia/Tokyo"))
        // When eventLabel is null, the combined string still ends with a space after the date.
        sendData = dateString?.let { dateStr ->
            "$dateStr ${eventLabel ?: ""}"
        }
    }

    // Without a date, sendData stays null and the plain eventLabel is sent.
    YLAnalytics.yappliAnalytics?.sendEventTracking(event.screen, category, action, sendData ?: eventLabel, value)
    // GA
    YLGoogleAnalytics.sendEvent(context, event.screen, category, action, sendData ?: eventLabel, value )
    // Karte
    val params = mutableMapOf<String, Any>(
        "category" to category,
        "action" to action
    )
    // Only non-null values are added, so the Karte and Repro map never holds nulls.
    eventLabel?.let{ params["label"] = it }
    value?.let{ params["value"] = it }
    dateString?.let{ params["date"] = it }
    YLKarteTracker.track(context, event.key, params)
    // Repro
    YLRepro.track(event.key, params)
    // AppsFlyer takes strings only, so a missing label or value is sent as an empty string.
    YLAppsFlyer.sendEvent(context, category, action, sendData ?: eventLabel ?:"", (value?.toString()) ?: "")
}
