/*
 * Forwards an upstream throwable to the SKU Observable emitter as its terminal error.
 */
package li.yapp.sdk.support

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class YLBillingClientCheck13(
    val emitter: ObservableEmitter<String>
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        emitter.onError(e)
    }
}
