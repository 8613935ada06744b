/*
 * Sends one EC_MOVE_CART event through YLAnalytics for the given Activity whenever a Completable
 * created from this class is subscribed, passing label and value unchanged, then completes.
 */
package li.yapp.sdk.analytics

import android.app.Activity

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking

class EcMoveCartEventSubscriber(
    private val activity: Activity,
    private val category: String,
    private val action: String,
    private val label: String?,
    private val value: Long?
) : CompletableOnSubscribe{
    override fun subscribe(emitter: CompletableEmitter) {
        YLAnalytics.sendEventForActivity(activity, YLAnalyticsEventTracking.EC_MOVE_CART, category, action, label = label, value = value)
        // Signalled only after the send call returns.
        emitter.onComplete()
    }
}
