/*
 * Logs a purchase failure and shows the error dialog built by the caller.
 */
package li.yapp.sdk.config

import android.app.AlertDialog
import android.util.Log
import io.reactivex.functions.Consumer

/**
 * 購入エラーリスナー
 */
internal class PurchaseErrorConsumer<T>(
        private val isRestore: Boolean,
        private val errorAlertDialogBuilder: AlertDialog.Builder
) : Consumer<T> {

    override fun accept(throwable: T) {
        (throwable as Throwable).also {
            // For example, isRestore true logs "[redirectToActivity][restore][onError]" and false
            // logs "[redirectToActivity][subscribe][onError]".
            Log.e("YLRouter", "[redirectToActivity][${if (isRestore) "restore" else "subscribe"}][onError] throwable.message=${it.message}", it)

            errorAlertDialogBuilder.create().show()
        }
    }

}
