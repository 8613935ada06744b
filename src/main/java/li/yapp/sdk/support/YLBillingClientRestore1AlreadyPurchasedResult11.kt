/*
 * Fails the restore Single with a YLBillingClientException whose message is the localized
 * restore-error string, looked up through the activity of the client reached via outer.outer.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class YLBillingClientRestore1AlreadyPurchasedResult11(
    val outer: YLBillingClientRestore1AlreadyPurchasedResult1
) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        val message0 = outer.outer.client.activity.getString(R.string.in_app_billing_restore_error_message)
        emitter.onError(YLBillingClient.YLBillingClientException(message0))
    }
}
