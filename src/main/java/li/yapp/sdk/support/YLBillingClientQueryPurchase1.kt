/*
 * Starts a purchase flow for sku as a Single. On subscription it installs a listener that
 * completes the emitter with the outcome, then opens the billing connection, whose result either
 * launches the flow or reports failure.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.SkuDetails
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class YLBillingClientQueryPurchase1 constructor(
    val client: YLBillingClient,
    val sku: String,
    val skuDetailsList: MutableList<SkuDetails>
):  SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {

    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {

        try {
            // 購入結果はリスナー経由で emitter に通知する
            client.listener = YLBillingClientQueryPurchase11(this, emitter)

            // Connection work runs on the io scheduler, and its callbacks run on the main thread.
            client
                .startConnection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    YLBillingClientQueryPurchase12(this),
                    YLBillingClientQueryPurchase13(emitter)
                )
        } catch (throwable: Throwable) {
            emitter.onError(throwable)
        }
    }
}
