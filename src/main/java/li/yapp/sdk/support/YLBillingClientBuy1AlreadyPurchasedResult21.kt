/*
 * Wraps an already built purchase result in a Single that emits it unchanged as success on each
 * subscription.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class YLBillingClientBuy1AlreadyPurchasedResult21(
    val purchaseResult: YLBillingClient.YLPurchaseResult
) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        emitter.onSuccess(purchaseResult)
    }
}
