/*
 * Emits a ready-made purchase result as success on each subscription, lifting a plain value into
 * the restore chain's Single.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class YLBillingClientRestore1AlreadyPurchasedResult21(
    val purchaseResult: YLBillingClient.YLPurchaseResult
) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        emitter.onSuccess(purchaseResult)
    }
}
