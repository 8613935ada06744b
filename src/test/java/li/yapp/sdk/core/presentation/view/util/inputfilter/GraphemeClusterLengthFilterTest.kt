/*
 * Checks that GraphemeClusterLengthFilter limits text by grapheme clusters rather than UTF-16
 * units, both through an EditText's setText and append and through direct filter calls.
 */
package li.yapp.sdk.core.presentation.view.util.inputfilter

import android.text.SpannableStringBuilder
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphemeClusterLengthFilterTest {

    private fun editText(max: Int) = EditText(RuntimeEnvironment.getApplication()).apply {
        filters = arrayOf(GraphemeClusterLengthFilter(max))
    }

    @Test
    fun typedTextIsCutToTheMaximumOfGraphemeClusters() {
        val edit = editText(3)
        edit.setText("abcdef")
        assertEquals("abc", edit.text.toString())
        // Appending when the text is already at the limit leaves the text unchanged.
        edit.text.append("x")
        assertEquals("abc", edit.text.toString())
    }

    @Test
    fun aCharacterOfSeveralCodeUnitsCountsAsOne() {
        // An e followed by a combining acute accent is two code units but one cluster; the emoji
        // below is a surrogate pair, which is also one cluster.
        val accented = "e\u0301"
        val emoji = "\uD83D\uDE00"
        val edit = editText(2)
        edit.setText(accented + emoji + accented)
        // With a limit of 2, the first accented cluster and the emoji are kept (four code units)
        // and the trailing accented cluster is dropped.
        assertEquals(accented + emoji, edit.text.toString())
    }

    @Test
    fun replacingARangeFreesItsClusters() {
        val filter = GraphemeClusterLengthFilter(5)
        val dest = SpannableStringBuilder("abcd")
        // one of four clusters is replaced: two may come in
        assertEquals("xy", filter.filter("xyz", 0, 3, dest, 1, 2).toString())
        // When the whole source fits, the filter returns null, which Android's InputFilter
        // contract treats as accepting the source unchanged.
        assertEquals(null, filter.filter("xy", 0, 2, dest, 1, 2))
    }
}
