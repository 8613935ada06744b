/*
 * Error consumer for the connection attempt: it logs the message and stack trace under the
 * client's tag, then fails the captured Single with the same throwable.
 */
package li.yapp.sdk.support

import android.util.Log
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class YLBillingClientQueryPurchase13 constructor(
    val emitter: SingleEmitter<*>
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e(YLBillingClient.TAG, "[queryPurchase][startConnection][onError] error.message=" + e.message, e)
        emitter.onError(e)
    }
}
