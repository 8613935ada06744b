/*
 * Receives one JavaScript result per form field and adds each non-empty value to a list shared by
 * every callback of the same loader. It then saves that list as a single autocomplete item for the
 * loader's URL.
 */
package li.yapp.sdk.fragment.webview

import android.webkit.ValueCallback
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting

class FieldValueCallback(
    private val name: String,
    private val i: Int,
    private val loader: ContributorFieldLoader,
    private val fields: ArrayList<WebFormAutoCompleteSetting.Item.Field>,
    private val names: Array<String>
) : ValueCallback<String> {

    override fun onReceiveValue(value: String) {
        var v = value
        // The evaluateJavascript result is JSON, so a string value arrives wrapped in double
        // quotes ("abc" becomes abc), and a missing element arrives as the text null.
        if (v.startsWith("\"") && v.endsWith("\"")) {
            v = v.substring(1, v.length - 1)
        }
        if (v.isNotEmpty() && v != "null") {
            fields.add(WebFormAutoCompleteSetting.Item.Field(name, v))
        }
        // Saving happens only in the callback for the last name index, and only when at least one
        // value was collected.
        if (i == names.size - 1 && fields.size > 0) {
            loader.client.autoCompleteRepository?.saveSettings(
                object : ArrayList<WebFormAutoCompleteSetting.Item>() {
                    init {
                        add(
                            WebFormAutoCompleteSetting.Item(
                                loader.url, fields
                            )
                        )
                    }
                }
            )
        }
    }

}
