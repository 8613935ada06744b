package li.yapp.sdk.util.inputfilter

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZipCodeInputFilterTest {

    private val edit = EditText(RuntimeEnvironment.getApplication()).apply {
        filters = arrayOf(ZipCodeInputFilter())
    }

    /**
     * Inserting at the cursor sends each call through the filter as one typed chunk.
     */
    private fun type(text: String): String {
        edit.text.insert(edit.selectionEnd, text)
        return edit.text.toString()
    }

    @Test
    fun sevenDigitsWithAnOptionalHyphenAfterTheThirdAreTaken() {
        // Typed one character at a time, each step must be accepted.
        assertEquals("123-4567", "123-4567".map { type(it.toString()) }.last())
        edit.setText("1234567")
        assertEquals("1234567", edit.text.toString())
    }

    @Test
    fun aMisplacedHyphenAnEighthDigitOrAnotherCharacterIsRejected() {
        assertEquals("12", type("12"))
        // A hyphen after only two digits is dropped.
        assertEquals("12", type("-"))
        // A chunk of several characters is taken whole when the result stays valid.
        assertEquals("123-4567", type("3-4567"))
        assertEquals("123-4567", type("8"))
        edit.setText("")
        // "12a" is rejected as a whole, not cut down to "12".
        assertEquals("", type("12a"))
    }

    @Test
    fun deletingAlwaysGoesThrough() {
        edit.setText("123-4567")
        // Deleting is never filtered, even when it leaves the hyphen after the second digit.
        edit.text.delete(2, 3)
        assertEquals("12-4567", edit.text.toString())
    }
}
