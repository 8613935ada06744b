/*
 * Sends an event only to the Yappli analytics object, using the event's screen. Nothing is sent
 * while that object is null.
 */
package li.yapp.sdk.analytics

import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking

suspend fun sendEventToYappli(
    event : YLAnalyticsEventTracking,
    category: String,
    action: String,
    label: String? = null,
    value: Long? = null
){
    YLAnalytics.yappliAnalytics?.sendEventTracking(event.screen, category, action, label, value)
}
