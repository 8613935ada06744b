/*
 * Caps text at max grapheme clusters, so an emoji or combined character counts once. filter
 * subtracts the replaced range from dest's count to get what remains, then rejects, accepts or
 * trims the input.
 */
package li.yapp.sdk.core.presentation.view.util.inputfilter

import android.text.InputFilter
import android.text.Spanned

import java.text.BreakIterator

internal class GraphemeClusterLengthFilter(val max: Int) : InputFilter {

    /**
     * textを渡すとgraphme clustersの文字数を返します
     */
    private fun countGraphemeClusters(text: CharSequence): Int {
        val breakIterator = BreakIterator.getCharacterInstance()
        breakIterator.setText(text.toString())
        var length = 0

        // Each boundary past the start is one cluster; empty text gives 0.
        while (breakIterator.next() != BreakIterator.DONE) {
            length++
        }
        return length
    }

    /**
     * inputFilter callback
     */
    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        // destは現在の文字列で、dstartからdendまでがdest内の置換される文字列になります
        val remain = max - (countGraphemeClusters(dest) - countGraphemeClusters(dest.subSequence(dstart, dend)))
        return when {
            remain <= 0 -> ""
            remain >= countGraphemeClusters(source.subSequence(start, end)) -> null
            else -> {
                // Scans end indices downward and keeps the longest prefix that fits; start always
                // fits since remain is positive here.
                val keep = (start..end).reversed().first { i ->
                    remain >= countGraphemeClusters(source.subSequence(start, i))
                }
                source.subSequence(start, keep)
            }
        }
    }
}
