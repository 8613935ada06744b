/*
 * Strips leading zeros from edited price text by rewriting the whole text as its parsed integer,
 * but only once it holds more than one character. The two other callbacks do nothing.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.item

import android.text.Editable
import android.text.TextWatcher

class PriceTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length > 1) {
            val firstChar = if (s.lastIndex >= 0) s[0] else null

            // 先頭の0を取り除く
            firstChar?.takeIf { firstChar == '0' }?.also {
                // For example "007" parses to 7 and becomes "7". The replace fires this callback
                // again, which then stops because the text is one character long.
                s.replace(0, s.length, s.toString().toInt().toString())
            }
        }
    }
}
