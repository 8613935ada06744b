/*
 * Alert dialog with a message and two buttons. The positive button calls openCartWeb on the
 * callback given to newInstance, or on the parent fragment when it implements Callback; the
 * negative button only dismisses.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.R

/**
 * 商品をカートに追加した後のダイアログ: 「カートへ」でカート画面を開く、「買い物を続ける」で閉じる
 */
class YLCartDialog : DialogFragment() {

    interface Callback {
        fun openCartWeb()
    }

    /**
     * This is not saved in arguments, so after the dialog is recreated it is null and only the
     * parent-fragment fallback works.
     */
    private var callback: Callback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.ec_connect_cart_dialog_message)
            .setPositiveButton(R.string.ec_connect_cart_dialog_to_cart) { _, _ ->
                (callback ?: parentFragment as? Callback)?.openCartWeb()
            }
            .setNegativeButton(R.string.ec_connect_cart_dialog_continue, null)
            .create()

    companion object {
        fun newInstance(callback: Callback): YLCartDialog = YLCartDialog().apply { this.callback = callback }
    }
}
