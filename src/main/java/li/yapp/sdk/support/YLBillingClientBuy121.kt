/*
 * Fails the purchase Single with a YLBillingClientException carrying the localized purchase-error
 * string, read through the activity of the client two levels out.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class YLBillingClientBuy121(
    val outer: YLBillingClientBuy12
) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        val message = outer.outer.client.activity.getString(
            R.string.in_app_billing_purchase_error_message
        )
        emitter.onError(YLBillingClient.YLBillingClientException(message))
    }
}
