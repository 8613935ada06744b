/*
 * Sends one EC_COLOR_CHANGE event through YLAnalytics for the given Activity each time a
 * Completable built on this class is subscribed, forwarding label and value as given, then
 * completes.
 */
package li.yapp.sdk.analytics

import android.app.Activity

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking

class EcColorChangeEventSubscriber(
    private val activity: Activity,
    private val category: String,
    private val action: String,
    private val label: String?,
    private val value: Long?
) : CompletableOnSubscribe{
    override fun subscribe(emitter: CompletableEmitter) {
        YLAnalytics.sendEventForActivity(activity, YLAnalyticsEventTracking.EC_COLOR_CHANGE, category, action, label = label, value = value)
        // Completion comes only after the event has been handed off.
        emitter.onComplete()
    }
}
