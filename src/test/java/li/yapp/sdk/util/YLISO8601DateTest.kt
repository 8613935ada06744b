package li.yapp.sdk.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import java.util.TimeZone

class YLISO8601DateTest {

    private fun date(text: String): Date = YLISO8601Date.parse(text).date!!

    @Test
    fun aTermContainsItsBothEndsAndNothingOutside() {
        // "from/to" makes a term: date stays null, and the two ends go to from and to.
        val term = YLISO8601Date.parse("2020-04-01T00:00:00+09:00/2020-04-30T23:59:59+09:00")
        assertTrue(term.isTerm)
        assertFalse(term.isRelative)
        assertNull(term.date)
        // Midnight at +09:00 is 15:00 UTC on the day before.
        assertEquals(date("2020-03-31T15:00:00Z"), term.from!!.date)
        // Both ends count as inside. One second before or after does not.
        assertTrue(term.inRange(date("2020-04-01T00:00:00+09:00")))
        assertTrue(term.inRange(date("2020-04-30T23:59:59+09:00")))
        assertFalse(term.inRange(date("2020-03-31T23:59:59+09:00")))
        assertFalse(term.inRange(date("2020-05-01T00:00:00+09:00")))
    }

    @Test
    fun aDurationCountsInSecondsAndMayEndATerm() {
        val duration = YLISO8601Date.parse("P1DT2H")
        assertTrue(duration.isRelative)
        assertTrue(duration.isRemain)
        // P1DT2H is 24 + 2 = 26 h = 93600 s; remain gives it in milliseconds.
        assertEquals(26 * 3600, duration.relativeSeconds)
        assertEquals(26 * 3600 * 1000L, duration.remain)

        // A duration after the slash ends the term at from plus that duration: 00:00 + 1 h.
        val term = YLISO8601Date.parse("2020-04-01T00:00:00Z/PT1H")
        assertEquals(date("2020-04-01T01:00:00Z"), term.to!!.date)
    }

    @Test
    fun textThatIsNoIso8601ValueGivesNothing() {
        // Month 13 is rejected like free text: there is no date, and the value is neither a term
        // nor relative.
        for (text in listOf("", "tomorrow", "2020-13-45")) {
            val value = YLISO8601Date.parse(text)
            assertNull(text, value.date)
            assertFalse(text, value.isTerm || value.isRelative)
        }
        // An unreadable second half still gives a term, but with no end it contains nothing, not
        // even its own start.
        val brokenTerm = YLISO8601Date.parse("2020-04-01T00:00:00Z/someday")
        assertTrue(brokenTerm.isTerm)
        assertNull(brokenTerm.to)
        assertFalse(brokenTerm.inRange(date("2020-04-01T00:00:00Z")))
    }

    @Test
    fun datesAreWrittenInTheGivenZoneAndReadBack() {
        val instant = date("2020-04-01T16:30:00Z")
        // 16:30 UTC is 01:30 on the next day in Tokyo (+9 h).
        assertEquals("2020/04/02", YLISO8601Date.getDateStringSeparateSlash(instant, TimeZone.getTimeZone("Asia/Tokyo")))
        assertEquals("2020/04/01", YLISO8601Date.getDateStringSeparateSlash(instant, TimeZone.getTimeZone("UTC")))

        // currentString keeps whole seconds only, so the lower bound is rounded down to a second.
        val before = System.currentTimeMillis() / 1000 * 1000
        val now = YLISO8601Date.parse(YLISO8601Date.currentString()).date!!.time
        assertTrue(now >= before && now <= System.currentTimeMillis())
    }
}
