/*
 * A dialog that shows a title message and a cancel button while it checks location permission.
 * Once the activity exists, the dialog reports through requestPermissionListener whether fine
 * location can be used, either straight away or after the system permission prompt answers.
 * dialogCloseListener is told whenever the dialog's view is torn down. Both listeners are plain
 * fields that the caller sets after newInstance.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.io.Serializable
import li.yapp.sdk.R
import li.yapp.sdk.helper.YLPermissionHelper

class YLGPSDialog : DialogFragment() {

    companion object {
        private val logTag = YLGPSDialog::class.java.simpleName

        /**
         * Stores the title in the fragment arguments, which the framework keeps when it recreates
         * the fragment.
         */
        fun newInstance(title: String): YLGPSDialog {
            val args = Bundle()
            args.putString(ARGS_TITLE, title)

            return YLGPSDialog().apply {
                arguments = args
            }
        }

        private const val ARGS_TITLE = "ARGS_TITLE"
    }

    private val requiredPermissions = listOf(YLPermissionHelper.Permission.ACCESS_FINE_LOCATION)

    var requestPermissionListener: OnRequestPermissionListener? = null

    var dialogCloseListener: OnDialogCloseListener? = null

    /**
     * Reports false when there is no activity or the use_location_permission resource is off, and
     * true when permission is already held. Otherwise it starts a request, and the answer comes
     * later through onRequestPermissionsResult.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity
        if (activity == null) {
            requestPermissionListener?.onRequestPermissionFinished(false)
            return
        }

        if (!resources.getBoolean(R.bool.use_location_permission)) {
            requestPermissionListener?.onRequestPermissionFinished(false)
            return
        }

        if (YLPermissionHelper.hasPermissions(activity, requiredPermissions)) {
            requestPermissionListener?.onRequestPermissionFinished(true)
        } else {
            YLPermissionHelper.requestPermissions(this, requiredPermissions, true)
        }
    }

    /**
     * Returns the default dialog if there is no activity or window yet. requestFeature has to run
     * before setContentView, or Android throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)

        val dialog = Dialog(activity, R.style.YLDialogTheme)
        val window = dialog.window ?: return super.onCreateDialog(savedInstanceState)

        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.setContentView(R.layout.dialog_gps)

        setupView(dialog)

        return dialog
    }

    /**
     * Runs on every teardown of the view, whether from cancel, another dismiss, or recreation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialogCloseListener?.onDialogClosed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes count as granted
        val isPermissionGranted = if (requestCode == 10) {
            YLPermissionHelper.isGranted(grantResults)
        } else {
            true
        }

        requestPermissionListener?.onRequestPermissionFinished(isPermissionGranted)
    }

    private fun setupView(dialog: Dialog) {
        // A missing title or missing arguments leave the message text empty.
        val title = arguments?.getString(ARGS_TITLE, "") ?: ""

        val contentTextView = dialog.findViewById<TextView>(R.id.content_text)
        contentTextView?.text = title

        val cancelButton = dialog.findViewById<Button>(R.id.cancel_button)
        cancelButton?.setOnClickListener(cancelClickListener)
    }

    /**
     * Cancel only dismisses the dialog; no permission result is reported for it, though
     * onDestroyView still notifies dialogCloseListener.
     */
    private val cancelClickListener = View.OnClickListener {
        dismiss()
    }

    interface OnDialogCloseListener : Serializable {
        fun onDialogClosed()
    }

    interface OnRequestPermissionListener : Serializable {
        fun onRequestPermissionFinished(isPermissionGranted: Boolean)
    }
}
