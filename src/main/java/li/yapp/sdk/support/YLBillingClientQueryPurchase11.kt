/*
 * Listener installed by YLBillingClientQueryPurchase1 that turns a purchase update into the
 * outcome of its Single. An OK update succeeds only when a purchase listing the sku is in
 * PURCHASED state, and that purchase is acknowledged first when needed. ITEM_ALREADY_OWNED
 * succeeds directly. Every other result type fails with a YLBillingClientException carrying the
 * localized purchase-error message.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import li.yapp.sdk.R

class YLBillingClientQueryPurchase11 constructor(
    val outer: YLBillingClientQueryPurchase1,
    val emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>
): YLBillingClient.YLBillingUpdatesListener {

    override fun onPurchaseUpdated(result: YLBillingClient.YLBillingClientResultType, purchases: List<Purchase>?) {
        // The exception is built up front and shared by every failure branch, including the
        // acknowledge listener.
        val message = outer.client.activity.getString(
            R.string.in_app_billing_purchase_error_message
        )
        val exception = YLBillingClient.YLBillingClientException(message)

        when (result) {
            YLBillingClient.YLBillingClientResultType.OK -> {
                var targetPurchase: Purchase? = null
                purchases?.let {
                    for (purchase in it) {
                        if (outer.sku in purchase.skus) {
                            targetPurchase = purchase
                            break
                        }
                    }
                }
                // 購入完了しているものだけを対象にする
                targetPurchase?.takeIf { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.let { purchase ->
                    val purchaseToken = purchase.purchaseToken

                    // 未承認なら承認してから結果を返す
                    if (!purchase.isAcknowledged) {
                        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build()

                        // The Single completes later, inside
                        // YLBillingClientQueryPurchase11OnPurchaseUpdated1, once the billing
                        // library answers.
                        outer.client.billingClient.acknowledgePurchase(
                            acknowledgeParams,
                            YLBillingClientQueryPurchase11OnPurchaseUpdated1(this, purchases, exception)
                        )
                    } else {
                        // Success results carry the whole purchases list from the update, not only
                        // the matched purchase, plus the sku details list given to the flow.
                        emitter.onSuccess(YLBillingClient.YLPurchaseResult(
                            YLBillingClient.YLBillingClientResultType.OK, purchases, outer.skuDetailsList
                        ))
                    }
                }?: run {
                    emitter.onError(exception)
                }
            }
            YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED -> {
                // An already owned item is reported as OK with the update's purchases, so callers
                // see it the same as a fresh purchase.
                emitter.onSuccess(YLBillingClient.YLPurchaseResult(
                    YLBillingClient.YLBillingClientResultType.OK, purchases, outer.skuDetailsList
                ))
            }
            else -> {
                emitter.onError(exception)
            }
        }
    }
}
