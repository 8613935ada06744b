/*
 * Runs when the billing connection attempt reports its flag, and either launches the billing flow
 * for the requested sku or reports failure through the client's listener.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.BillingFlowParams
import io.reactivex.functions.Consumer

class YLBillingClientQueryPurchase12 constructor(
    val outer: YLBillingClientQueryPurchase1
):  Consumer<Boolean> {

    override fun accept(serviceConnected: Boolean) {
        val skuDetails = outer.skuDetailsList.firstOrNull { skuDetail ->
            skuDetail.sku == outer.sku
        }

        // No connection, or no details entry whose sku equals the requested one, ends here with an
        // ERROR update and an empty list, which the listener turns into an error.
        if (!serviceConnected || skuDetails == null) {
            outer.client.listener?.onPurchaseUpdated(
                YLBillingClient.YLBillingClientResultType.ERROR, emptyList()
            )
            return
        }

        // 購入フローを開始し、結果はリスナーで受け取る
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        outer.client.billingClient.launchBillingFlow(outer.client.activity, billingFlowParams)
    }
}
