/*
 * Classifies ownership of one sku from the query results. Purchases from every OK result are
 * pooled, the first one listing the sku is taken, and the Single succeeds with ERROR,
 * ITEM_ALREADY_OWNED or NEED_ACKNOWLEDGE. No branch calls onError, so callers learn about a
 * missing or pending purchase only through the result type.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class YLBillingClientQueryAlreadyPurchased21 constructor(
    val outer: YLBillingClientQueryAlreadyPurchased2,
    val purchasesResults: Map<String, Purchase.PurchasesResult>
):
    SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {

    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        val purchasesList = mutableListOf<Purchase>()

        // 正常に取得できた結果の購入だけを集める
        purchasesResults.values
            .filter { purchasesResult -> purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK }
            .forEach { purchasesResult -> purchasesResult.purchasesList?.let { purchasesList.addAll(it) } }

        // The search follows the map's iteration order. The return after onSuccess ends subscribe,
        // so no later branch emits.
        val purchase = purchasesList.firstOrNull { outer.sku in it.skus
        } ?: run {
            emitter.onSuccess(YLBillingClient.YLPurchaseResult(YLBillingClient.YLBillingClientResultType.ERROR, null, null))
            return
        }

        // 購入完了していないものはエラー扱い
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            emitter.onSuccess(YLBillingClient.YLPurchaseResult(YLBillingClient.YLBillingClientResultType.ERROR, null, null))
            return
        }

        // Both success results carry only the matched purchase, never the pooled list, and leave
        // the sku details null.
        val acknowledged = purchase.isAcknowledged
        if (acknowledged) {
            emitter.onSuccess(YLBillingClient.YLPurchaseResult(YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED, listOf(purchase), null))
        } else {
            emitter.onSuccess(YLBillingClient.YLPurchaseResult(YLBillingClient.YLBillingClientResultType.NEED_ACKNOWLEDGE, listOf(purchase), null))
        }
    }
}
