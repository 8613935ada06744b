/*
 * Handles the Boolean outcome of a logout. On true it restarts the app through YLRouter. On false
 * it shows a message dialog with the logout error title and message and an OK button.
 */
package li.yapp.sdk.config

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.R
import li.yapp.sdk.view.dialog.YLMessageDialog

internal class LogoutResultHandler(
    private val context: Context
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (result) {
            YLRouter.restartApp(context)
        } else {
            val title = context.getString(R.string.auth_title_logout_error)
            val message = context.getString(R.string.auth_message_logout_error)
            val positiveButtonLabel = context.getString(android.R.string.ok)

            // Showing the dialog needs context to be an AppCompatActivity, otherwise the cast
            // throws ClassCastException.
            YLMessageDialog.newInstance(title, message, positiveButtonLabel, "")
                .show((context as AppCompatActivity).supportFragmentManager, "")
        }
    }

}
