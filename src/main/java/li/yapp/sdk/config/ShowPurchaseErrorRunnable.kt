/*
 * Runnable that hides the progress dialog and then shows a fixed, cancelable purchase error alert
 * with an OK button that does nothing extra.
 */
package li.yapp.sdk.config

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import li.yapp.sdk.core.presentation.extension.hideProgressDialog
import li.yapp.sdk.view.activity.YLFragmentActivity

internal class ShowPurchaseErrorRunnable(
        private val activity: Activity,
        private val context: Context
) : Runnable {

    override fun run() {
        (activity as? YLFragmentActivity)?.hideProgressDialog()
        // The alert is built on context, not on activity.
        AlertDialog.Builder(context)
                .setTitle("購入エラー")
                .setMessage("購入ができないコンテンツです")
                .setPositiveButton("OK", null)
                .setCancelable(true)
                .create()
                .show()
    }

}
