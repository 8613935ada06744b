package li.yapp.sdk.util.inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a field to a Japanese postal code: up to seven digits, with a hyphen allowed only after
 * the first three ("123-4567" or "1234567"). Text typed or pasted that would leave anything else
 * is rejected; deletions always go through.
 */
class ZipCodeInputFilter : InputFilter {

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        // An empty replacement is a deletion. Returning null keeps it as made.
        if (start == end) return null
        val result = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())
        // null accepts the edit. "" drops the inserted text and leaves the field unchanged.
        return if (ZIP_CODE_PREFIX.matches(result)) null else ""
    }

    companion object {
        /**
         * matches needs the whole text to fit. For example, "123-" and "1234" pass, but "12-" and
         * "123-45678" fail.
         */
        private val ZIP_CODE_PREFIX = Regex("\\d{0,3}|\\d{3}-?\\d{0,4}")
    }
}
