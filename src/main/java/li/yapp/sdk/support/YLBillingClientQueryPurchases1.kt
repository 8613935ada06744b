/*
 * Queries the billing client's cached purchases synchronously on subscription and emits them as a
 * map keyed by sku type. INAPP is always queried; SUBS is added only when subscriptions are
 * supported.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class YLBillingClientQueryPurchases1 constructor(
    val client: YLBillingClient
): SingleOnSubscribe<Map<String, Purchase.PurchasesResult>> {

    override fun subscribe(emitter: SingleEmitter<Map<String, Purchase.PurchasesResult>>) {
        try {
            // A LinkedHashMap keeps INAPP before SUBS, so consumers iterating the values see
            // in-app results first.
            val purchasesResults =
                LinkedHashMap<String, Purchase.PurchasesResult>()
                    .apply {
                        put(BillingClient.SkuType.INAPP, client.billingClient.queryPurchases(
                            BillingClient.SkuType.INAPP
                        ))
                    }

            // サブスクリプション対応時のみ定期購入も取得する
            if(client.areSubscriptionsSupported()){
                purchasesResults.put(BillingClient.SkuType.SUBS, client.billingClient.queryPurchases(
                    BillingClient.SkuType.SUBS
                ))
            }
            emitter.onSuccess(purchasesResults)
            }
        catch (throwable: Throwable) {
            // Any throwable from either query fails the Single instead of escaping subscribe.
            emitter.onError(throwable)
        }
    }
}
