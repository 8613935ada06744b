/*
 * Shows an alert with the given title and message. Pressing OK rebuilds the redirect config with
 * nextLink as its fake entry, then passes the new config to YLRouter.redirectToUrl.
 */
package li.yapp.sdk.config

import android.app.AlertDialog
import android.content.Context
import li.yapp.sdk.model.YLRedirectConfig

internal class RedirectPostBillingRunnable(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val config: YLRedirectConfig,
    private val nextLink: String
) : Runnable {
    override fun run() {
        // Cancelable is off, so the user cannot close the dialog with Back or an outside tap. Only
        // OK closes it, and OK starts the redirect.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { _, _ ->
                YLRouter.redirectToUrl(
                    config
                        .newBuilder()
                        .fakeEntry(nextLink)
                        .build()
                )
            }
            .setCancelable(false)
            .create()
            .show()

    }
}
