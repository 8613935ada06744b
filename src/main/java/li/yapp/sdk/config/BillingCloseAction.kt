/*
 * RxJava Action that closes the given billing client each time it runs, subscribing to the close
 * with no handlers attached.
 */
package li.yapp.sdk.config

import io.reactivex.functions.Action
import li.yapp.sdk.support.YLBillingClient

internal class BillingCloseAction(
        private val billingClient: YLBillingClient
) : Action {

    /**
     * Closing runs on every completion.
     */
    override fun run() {
        billingClient.close().subscribe()
    }

}
