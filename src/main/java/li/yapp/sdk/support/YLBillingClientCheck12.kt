/*
 * Turns the per-type purchase query results into a stream of SKU strings and then completes the
 * Observable.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class YLBillingClientCheck12(
    val emitter: ObservableEmitter<String>
) : Consumer<Map<String, Purchase.PurchasesResult>> {
    override fun accept(purchaseResults: Map<String, Purchase.PurchasesResult>) {

        // 承認済みの購入の SKU を流す
        purchaseResults.entries.map { entry ->
            if (entry.value.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only result types whose response code is OK are read. Within them, each
                // acknowledged purchase emits every SKU it holds, so a purchase with two skus
                // emits two items and duplicates are not removed.
                entry.value.purchasesList?.forEach { purchase: Purchase ->
                    if (purchase.isAcknowledged) {
                        purchase.skus.forEach { sku ->
                            emitter.onNext(sku)
                        }
                    }
                }
            }
        }
        // Completion is signaled after all entries are read, even when none of them emitted a SKU.
        emitter.onComplete()
    }
}
