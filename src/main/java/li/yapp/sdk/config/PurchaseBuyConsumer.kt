/*
 * Handles the result of a purchase by checking the ordinal of its result type. Ordinal 0 sends one
 * purchase event for each SKU detail and then redirects to the first entry's URI. Ordinals 2 and 6
 * redirect without sending tracking events. Every other ordinal shows the error dialog built by
 * the caller.
 */
package li.yapp.sdk.config

import android.app.AlertDialog
import android.content.Context
import io.reactivex.functions.Consumer
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLBillingClient

/**
 * 購入処理結果リスナー
 */
internal class PurchaseBuyConsumer<T>(
        private val context: Context,
        private val productId: String,
        private val entryList: List<*>,
        private val requestCacheObservable: RequestCacheObservable,
        private val errorAlertDialogBuilder: AlertDialog.Builder
) : Consumer<T> {

    override fun accept(skuDetailsResult: T) {

        val result = (skuDetailsResult as YLBillingClient.YLPurchaseResult).result
        val skuDetails = skuDetailsResult.skuDetails
        // YLBillingClientResultType の ordinal で判定
        when (result.ordinal) {

            0 -> {

                //計測対応
                skuDetails?.forEach {
                    // The currency is always "JPY", whatever the SKU's price string says.
                    YLAppsFlyer.sendPurchaseEvent(
                            context,
                            it.price,
                            productId,
                            "JPY",
                            it.description)
                }

                // entryList must be non-empty and start with a YLContributor, otherwise this line
                // throws IndexOutOfBoundsException or ClassCastException.
                YLRouter.redirectToFakeEntry(context, requestCacheObservable, (entryList[0] as YLContributor).uri)
            }

            // These ordinals take the same redirect as ordinal 0, but without the tracking events.
            2, 6 -> {

                YLRouter.redirectToFakeEntry(context, requestCacheObservable, (entryList[0] as YLContributor).uri)
            }

            else -> errorAlertDialogBuilder.create().show()

        }

    }

}
