/*
 * Shared singleton click listener whose onClick ignores the clicked view.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.item

import android.view.View

object NoOpClickListener: View.OnClickListener {
    override fun onClick(view: View) {
        // NoOp
    }
}
