/*
 * Error source for the subscription flow: each subscription emits a YLBillingClientException
 * carrying the localized purchase-error string taken from outer.outer.client's activity.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class YLBillingClientSubscribe131(
    val outer: YLBillingClientSubscribe13
) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        val message = outer.outer.client.activity.getString(
            R.string.in_app_billing_purchase_error_message
        )
        emitter.onError(YLBillingClient.YLBillingClientException(message))

    }
}
