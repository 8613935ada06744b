/*
 * Failure branch used by YLBillingClientQueryAlreadyPurchased1 when the billing service is not
 * connected. Each subscription emits a YLBillingClientException built from the purchase-error
 * string read from outer.client's activity.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class YLBillingClientQueryAlreadyPurchased11(
    val outer: YLBillingClientQueryAlreadyPurchased1
) : SingleOnSubscribe<Map<String, Purchase.PurchasesResult>> {

    override fun subscribe(emitter: SingleEmitter<Map<String, Purchase.PurchasesResult>>) {
        val message = outer.client.activity.getString(
            R.string.in_app_billing_purchase_error_message
        )
        emitter.onError(YLBillingClient.YLBillingClientException(message))
    }
}
