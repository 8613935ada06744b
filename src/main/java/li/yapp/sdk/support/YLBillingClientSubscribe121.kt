/*
 * Fails a Single of Any with a YLBillingClientException built from the localized purchase-error
 * message, read from the activity of the client behind outer.outer.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class YLBillingClientSubscribe121(
    val outer: YLBillingClientSubscribe12
) : SingleOnSubscribe<Any> {
    override fun subscribe(emitter: SingleEmitter<Any>) {
        val message = outer.outer.client.activity.getString(
            R.string.in_app_billing_purchase_error_message
        )
        emitter.onError(YLBillingClient.YLBillingClientException(message))

    }
}
