/*
 * Checks ellipsize: 5 chars at limit 5 stay; 6 become 4 plus an ellipsis.
 */
package li.yapp.sdk.extension

import org.junit.Assert.assertEquals
import org.junit.Test

class StringExtTest {

    @Test
    fun aLongTextIsCutToTheMaximumWithItsLastCharacterAnEllipsis() {
        assertEquals("abcde", "abcde".ellipsize(5))
        assertEquals("abcd\u2026", "abcdef".ellipsize(5))
    }
}
