/*
 * Sends a screen view only to the Yappli analytics object. When title is null or empty, the id is
 * used as the title, so title "" with id "42" sends "42".
 */
package li.yapp.sdk.analytics

import li.yapp.sdk.analytics.constants.YLAnalyticsScreen

suspend fun sendScreenTrackingToYappli(title : String?, id : String, screen: YLAnalyticsScreen){
    val titleValue = if(title.isNullOrEmpty()) id else title
    YLAnalytics.yappliAnalytics?.sendScreenTracking(screen, titleValue, id)
}
