/*
 * Sends one EC_IMAGE_EXPAND event through YLAnalytics for the given Activity whenever a
 * Completable created from this class is subscribed, forwarding the nullable label and value, then
 * completes.
 */
package li.yapp.sdk.analytics

import android.app.Activity

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking

class EcImageExpandEventSubscriber(
    private val activity: Activity,
    private val category: String,
    private val action: String,
    private val label: String?,
    private val value: Long?
) : CompletableOnSubscribe{
    override fun subscribe(emitter: CompletableEmitter) {
        YLAnalytics.sendEventForActivity(activity, YLAnalyticsEventTracking.EC_IMAGE_EXPAND, category, action, label = label, value = value)
        // Completes only once the send call has returned.
        emitter.onComplete()
    }
}
