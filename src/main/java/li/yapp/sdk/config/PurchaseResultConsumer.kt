/*
 * Handles the result of a purchase by checking the ordinal of its result type. Ordinal 0 first
 * sends one JPY purchase event for each SKU detail. Ordinals 0, 2 and 6 all end by posting
 * showPurchaseErrorRunnable to mainHandler with a 100 ms delay. Every other ordinal shows the
 * error dialog immediately. Unlike PurchaseBuyConsumer, no ordinal redirects anywhere.
 */
package li.yapp.sdk.config

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import io.reactivex.functions.Consumer
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLBillingClient

/**
 * 購入処理結果リスナー
 */
internal class PurchaseResultConsumer<T>(
        private val isRestore: Boolean,
        private val context: Context,
        private val productId: String,
        private val mainHandler: Handler,
        private val showPurchaseErrorRunnable: Runnable,
        private val errorAlertDialogBuilder: AlertDialog.Builder
) : Consumer<T> {

    override fun accept(purchaseResult: T) {

        // The value must be a YLPurchaseResult, otherwise this cast throws ClassCastException.
        val result = (purchaseResult as YLBillingClient.YLPurchaseResult).result
        val skuDetails = purchaseResult.skuDetails

        // YLBillingClientResultType の ordinal で判定
        when (result.ordinal) {

            0 -> {

                //計測対応
                skuDetails?.forEach {
                    YLAppsFlyer.sendPurchaseEvent(
                            context,
                            it.price,
                            productId,
                            "JPY",
                            it.description)


                }
                // postDelayed runs the runnable on the handler's thread about 100 ms later, not
                // within this call.
                mainHandler.postDelayed(showPurchaseErrorRunnable, 100)
            }

            2, 6 -> {

                mainHandler.postDelayed(showPurchaseErrorRunnable, 100)

            }

            else -> errorAlertDialogBuilder.create().show()

        }
    }

}
