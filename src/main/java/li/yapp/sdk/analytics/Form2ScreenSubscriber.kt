/*
 * Reports a FORM2 screen view with the given title and id to all trackers through a single
 * YLAnalytics call whenever subscribed as a Completable, then signals completion.
 */
package li.yapp.sdk.analytics

import android.content.Context

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import li.yapp.sdk.analytics.constants.YLAnalyticsScreen

class Form2ScreenSubscriber(
    private val context: Context,
    private val title: String,
    private val id: String
) : CompletableOnSubscribe{
    override fun subscribe(emitter: CompletableEmitter) {
        YLAnalytics.sendScreenTrackingToAllTrackers(context, YLAnalyticsScreen.FORM2, title, id)
        emitter.onComplete()
    }
}
