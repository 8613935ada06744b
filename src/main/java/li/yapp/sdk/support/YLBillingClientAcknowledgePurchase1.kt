/*
 * Turns the connection flag from an upstream step into a Single that acknowledges the purchase
 * matching sku. The client, purchase list and sku are handed to
 * YLBillingClientAcknowledgePurchase11, which does the work when subscribed.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.reactivex.functions.Function

class YLBillingClientAcknowledgePurchase1(
    val client: YLBillingClient,
    val purchases: List<Purchase>?,
    val sku: String
) : Function<Boolean, Single<YLBillingClient.YLPurchaseResult>> {
    override fun apply(serviceConnected: Boolean): Single<YLBillingClient.YLPurchaseResult> =
        Single.create<YLBillingClient.YLPurchaseResult>(
            YLBillingClientAcknowledgePurchase11(this, serviceConnected)
        )
}
