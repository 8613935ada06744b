/*
 * Action that closes the captured client and subscribes to the close stream without handlers for
 * its outcome.
 */
package li.yapp.sdk.support

import io.reactivex.functions.Action

class YLBillingClientCompanionShouldSwitchApp111 (
    val `__client`: YLBillingClient
): Action {
    override fun run() {
        `__client`.close().subscribe()
    }
}
