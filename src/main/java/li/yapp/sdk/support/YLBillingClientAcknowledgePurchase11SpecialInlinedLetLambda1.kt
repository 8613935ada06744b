/*
 * Receives the billing library's acknowledge response and completes the Single. An OK code yields
 * an ITEM_ACKNOWLEDGE result that holds only the acknowledged purchase. Any other code passes on
 * the ERROR result prepared by the caller. Both branches call onSuccess, so a failed
 * acknowledgement never reaches the subscriber's error path.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter

class YLBillingClientAcknowledgePurchase11SpecialInlinedLetLambda1 (
    val purchase: Purchase,
    outer: YLBillingClientAcknowledgePurchase11,
    val emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>,
    val result: YLBillingClient.YLPurchaseResult
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val result = YLBillingClient.YLPurchaseResult(
                YLBillingClient.YLBillingClientResultType.ITEM_ACKNOWLEDGE,
                listOf(purchase),
                null
            )
            emitter.onSuccess(result)
        } else {
            emitter.onSuccess(result)
        }
    }
}
