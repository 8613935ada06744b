/*
 * Reports a failed request by logging the Throwable under the YLRouter tag and then showing
 * something to the user. What is shown depends on the runtime type of context: a Context gets a
 * long no_data_found toast, and an AlertDialog.Builder has its dialog created and shown. The async
 * factory fixes the log prefix to "[redirectToActivity]".
 */
package li.yapp.sdk.config

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.Toast
import io.reactivex.functions.Consumer
import li.yapp.sdk.R

internal class ErrorReportConsumer<T>(
        private val context: Any, // Context or AlertDialog.Builder
        private val logPrefix: String // Context の場合のログ接頭辞 ("[getStringArray][jsonArray]" / "[redirectToActivity]")
) : Consumer<T> {

    companion object {
        /** The consumer of a request's error: a toast on a Context, the dialog of a builder. */
        fun async(context: Any): Consumer<Throwable> = ErrorReportConsumer(context, "[redirectToActivity]")
    }

    override fun accept(throwable: T) {

        // If context is any other type, no branch matches, so nothing is logged or shown.
        when (context) {

            is Context -> {

                (throwable as Throwable).also {
                    Log.e("YLRouter", "$logPrefix e.message=${it.message}", it)

                    Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show()
                }

            }

            is AlertDialog.Builder -> {

                (throwable as Throwable).also {
                    // This branch logs a fixed prefix and does not use logPrefix.
                    Log.e("YLRouter", "[redirectToActivity][buy][onError] throwable.message=${it.message}", it)

                    context.create().show()
                }

            }

        }

    }

}
