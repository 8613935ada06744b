/*
 * Fails a Single of Any with a YLBillingClientException. Its message is the localized check-error
 * string, not the purchase-error string used by the buy and subscribe paths.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class YLBillingClientCheck111(
    val outer: YLBillingClientCheck11
) : SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        val message = outer.outer.client.activity.getString(
            R.string.in_app_billing_check_error_message
        )
        emitter.onError(YLBillingClient.YLBillingClientException(message))
    }
}
