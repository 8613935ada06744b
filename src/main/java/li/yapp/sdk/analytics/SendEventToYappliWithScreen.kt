/*
 * Like the event-based Yappli send, but takes the screen directly. Nothing is sent while the
 * Yappli analytics object is null.
 */
package li.yapp.sdk.analytics

import li.yapp.sdk.analytics.constants.YLAnalyticsScreen

suspend fun sendEventToYappliWithScreen(
    screen: YLAnalyticsScreen,
    category: String,
    action: String,
    label: String? = null,
    value: Long? = null
){
    YLAnalytics.yappliAnalytics?.sendEventTracking(screen, category, action, label, value)
}
