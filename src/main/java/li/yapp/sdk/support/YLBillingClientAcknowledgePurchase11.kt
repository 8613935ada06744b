/*
 * Runs when the acknowledge Single is subscribed. If the billing service is connected, it picks
 * the first outer purchase whose skus contain the outer sku and asks the billing client to
 * acknowledge it; the listener built here then emits the outcome. With no connection it fails with
 * a localized error. With a null list or no match it succeeds with an ERROR result that carries
 * the original purchases.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class YLBillingClientAcknowledgePurchase11(
    val outer: YLBillingClientAcknowledgePurchase1,
    val serviceConnected: Boolean
) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        if (serviceConnected) {
            var targetPurchase: Purchase? = null
            // 対象の購入が見つからない場合に返す結果
            val purchaseResult = YLBillingClient.YLPurchaseResult(
                YLBillingClient.YLBillingClientResultType.ERROR,
                outer.purchases,
                null
            )
            outer.purchases?.let {
                for (purchase in it) {
                    // Stops at the first purchase whose skus include the sku, so any later matches
                    // are ignored.
                    if (outer.sku in purchase.skus) {
                        targetPurchase = purchase
                        break
                    }
                }
                targetPurchase?.let { purchase ->
                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    outer.client.billingClient.acknowledgePurchase(
                        acknowledgeParams,
                        YLBillingClientAcknowledgePurchase11SpecialInlinedLetLambda1(
                            purchase,
                            this,
                            emitter,
                            purchaseResult
                        )
                    )
                }?: run {
                    // A list with no matching purchase still ends in success, not error, so
                    // callers must check the result type.
                    emitter.onSuccess(purchaseResult)
                }
            }?: run {
                // A null purchase list also ends in the same ERROR success.
                emitter.onSuccess(purchaseResult)
            }
        } else {
            val message = outer.client.activity.getString(R.string.in_app_billing_purchase_error_message)
            emitter.onError(YLBillingClient.YLBillingClientException(message))
        }
    }
}
