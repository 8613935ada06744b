package li.yapp.sdk.config

import io.reactivex.functions.Action
import li.yapp.sdk.support.YLBillingClient

private class BillingCloseAction(
        private val billingClient: YLBillingClient
) : Action {

    /**
     * Closing and then calling b() both run on every completion.
     */
    override fun run() {
        billingClient.close().b()
    }

}
