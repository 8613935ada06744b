/*
 * Completes the purchase Single after an acknowledge request. A non-OK response code fails it with
 * the exception prepared by the listener. OK yields an OK result with the update's full purchase
 * list and the sku details from the flow object, reached through outer.outer.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class YLBillingClientQueryPurchase11OnPurchaseUpdated1 constructor(
    val outer: YLBillingClientQueryPurchase11,
    val purchases: List<Purchase>?,
    val exception: YLBillingClient.YLBillingClientException
): AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            outer.emitter.onError(exception)
        } else {
            outer.emitter.onSuccess(
                YLBillingClient.YLPurchaseResult(
                    YLBillingClient.YLBillingClientResultType.OK,
                    purchases,
                    outer.outer.skuDetailsList
                )
            )
        }
    }
}
