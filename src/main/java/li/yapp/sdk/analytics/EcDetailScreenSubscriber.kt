/*
 * Records an EC_DETAIL screen view each time a Completable built on this class is subscribed. The
 * same screen and title go to four YLAnalytics calls in a fixed order before completion is
 * signalled.
 */
package li.yapp.sdk.analytics

import android.app.Activity

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import li.yapp.sdk.analytics.constants.YLAnalyticsScreen

internal class EcDetailScreenSubscriber(
    private val title: String,
    private val id: String,
    private val activity: Activity,
    private val label: String
) : CompletableOnSubscribe{
    override fun subscribe(emitter: CompletableEmitter) {
        // Only the Yappli call receives the id, and the others receive the label instead. The
        // Repro call takes label before title.
        YLAnalytics.run {
            val event = YLAnalyticsScreen.EC_DETAIL
            sendScreenTrackingForYappli(event, title, id)
            sendScreenTrackingToTrackers(activity, event, title, label)
            trackKarteScreenView(activity, event, title, label)
            trackReproViewContent(label, title)
        }
        emitter.onComplete()
    }
}
