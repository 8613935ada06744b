/*
 * onCreateDialog blocks dismissal by back press or outside touch and clears the window background,
 * and onCreateView supplies only a ProgressBar as content, so the spinner alone shows over the
 * screen.
 */
package li.yapp.sdk.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * The loading indicator that showProgressDialog puts over the screen: a spinner on a transparent,
 * not cancelable dialog.
 */
class YLLoadingDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): YLLoadingDialogFragment = YLLoadingDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, which applies it to the dialog it shows; the dialog then has to be
        // dismissed in code.
        isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A plain ProgressBar built in code, which draws the default indeterminate spinner without
        // a layout file.
        return ProgressBar(inflater.context)
    }
}
