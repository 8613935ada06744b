/*
 * Adapts the sku details callback to a Single that never fails. OK emits the returned list, or an
 * empty list if it is null, and any other code also emits an empty list, so a failed query looks
 * like no products.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import io.reactivex.SingleEmitter

class YLBillingClientQuerySkuDetails11(
    val emitter: SingleEmitter<List<SkuDetails>>
) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(result: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            emitter.onSuccess(skuDetailsList ?: emptyList())
        } else {
            emitter.onSuccess(emptyList())
        }
    }
}
