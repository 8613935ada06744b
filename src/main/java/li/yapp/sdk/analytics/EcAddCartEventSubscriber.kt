/*
 * Sends one EC_ADD_CART event through YLAnalytics for the given Activity when a Completable
 * created from this class is subscribed, passing the nullable label and value through unchanged,
 * then completes.
 */
package li.yapp.sdk.analytics

import android.app.Activity

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking

class EcAddCartEventSubscriber(
    private val activity: Activity,
    private val category: String,
    private val action: String,
    private val label: String?,
    private val value: Long?
) : CompletableOnSubscribe{
    override fun subscribe(emitter: CompletableEmitter) {
        YLAnalytics.sendEventForActivity(activity, YLAnalyticsEventTracking.EC_ADD_CART, category, action, label = label, value = value)
        // Signalled only after the send call has returned.
        emitter.onComplete()
    }
}
