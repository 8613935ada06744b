/*
 * Passes any throwable it receives on to the captured Single emitter as its error.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class YLBillingClientSubscribe15(
    val emitter: SingleEmitter<*>
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        emitter.onError(e)
    }
}
