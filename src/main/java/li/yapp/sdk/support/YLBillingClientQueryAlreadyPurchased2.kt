/*
 * Second step of the already-purchased lookup. For each query result map it builds a Single whose
 * subscription, handled by YLBillingClientQueryAlreadyPurchased21, classifies the purchase for
 * sku.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.reactivex.functions.Function

class YLBillingClientQueryAlreadyPurchased2 constructor(
    val sku: String
): Function<Map<String, Purchase.PurchasesResult>, Single<YLBillingClient.YLPurchaseResult>> {

    override fun apply(purchasesResults: Map<String, Purchase.PurchasesResult>): Single<YLBillingClient.YLPurchaseResult> {
        return Single.create<YLBillingClient.YLPurchaseResult>(YLBillingClientQueryAlreadyPurchased21(this, purchasesResults))
    }
}
