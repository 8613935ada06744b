/*
 * Handles a click on the SSL error detail by copying the error's text form to the clipboard and
 * confirming the copy with a short toast.
 */
package li.yapp.sdk.fragment.webview

import android.net.http.SslError
import android.view.View
import android.widget.Toast
import li.yapp.sdk.R
import li.yapp.sdk.util.YLStringUtil

class SslErrorDetailClickListener(
    private val client: YLCustomDetailFragment.BaseWebViewClient,
    private val sslError: SslError
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = client.fragment.context
        YLStringUtil.copyToClipboard(context, sslError.toString())
        Toast.makeText(context, R.string.copy_message, Toast.LENGTH_SHORT).show()
    }

}
