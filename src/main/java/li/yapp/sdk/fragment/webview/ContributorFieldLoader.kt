/*
 * Reads the current values of the web form inputs named in the contributor's comma-separated name
 * string. Each name is URL-decoded, looked up in the page through JavaScript, and its result is
 * handed to a FieldValueCallback that shares one field list with the other callbacks.
 */
package li.yapp.sdk.fragment.webview

import android.webkit.WebView
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.model.gson.YLContributor
import org.apache.commons.text.StringEscapeUtils
import java.net.URLDecoder

class ContributorFieldLoader(
    val client: YLCustomDetailFragment.BaseWebViewClient,
    private val contributor: YLContributor,
    private val webView: WebView,
    val url: String
) : Runnable {

    override fun run() {
        val fields = ArrayList<WebFormAutoCompleteSetting.Item.Field>()
        val names = contributor.name.split(",").toTypedArray()
        names.map {
            URLDecoder.decode(it, Charsets.UTF_8.name())
        }.forEachIndexed { index, name ->
            val escapeJavaScript = StringEscapeUtils.escapeEcmaScript(name)
            // The decoded name is escaped before it goes inside the quoted attribute selector, and
            // the script yields the input's value, or null when no input matches.
            val js =
                "(function(){ var el = document.querySelector('input[name=\"$escapeJavaScript\"]');" +
                        "if(el) { return el.value; } else { return null; }})();"
            webView.evaluateJavascript(js, FieldValueCallback(name, index, this, fields, names))
        }
    }

}
