package li.yapp.sdk.util

import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.ISODateTimeFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * An ISO 8601 value as the feeds give it: a date and time ("2020-04-01T10:00:00+09:00"), a
 * duration ("P3D", "PT12H"), or an interval of two of them separated by "/" (a term, e.g.
 * "2020-04-01T00:00:00+09:00/2020-04-30T23:59:59+09:00"; one side may be a duration). Text that
 * is none of these gives a value with no date, no duration and no term.
 */
class YLISO8601Date private constructor(
    /** The point in time, or for a term null. */
    val date: Date?,
    private val period: Period?,
    /** The start of a term. */
    val from: YLISO8601Date?,
    /** The end of a term. */
    val to: YLISO8601Date?,
    /** Whether the text was an interval. */
    val isTerm: Boolean
) {

    /** Whether the value is a duration. */
    val isRelative: Boolean
        get() = period != null

    /** The duration in whole seconds, counted from now, or 0 for no duration. */
    val relativeSeconds: Int
        get() = (remain / 1000L).toInt()

    /** A coupon expiration given as a duration: the time left after it was opened. */
    val isRemain: Boolean
        get() = isRelative

    /** The duration in milliseconds, counted from now, or 0 for no duration. */
    val remain: Long
        get() = period?.toDurationFrom(DateTime.now())?.millis ?: 0L

    /** Whether [date] lies within the term, both ends included; false for anything but a term. */
    fun inRange(date: Date): Boolean {
        // parse drops a side that did not parse, so a term missing either end never contains any
        // date.
        val start = from?.date ?: return false
        val end = to?.date ?: return false
        return !date.before(start) && !date.after(end)
    }

    companion object {
        /**
         * withOffsetParsed keeps the text's offset; the instant is the same either way. A date
         * alone ("2020-04-01") or text without an offset is read in the device's zone.
         */
        private val dateTimeParser = ISODateTimeFormat.dateTimeParser().withOffsetParsed()

        @JvmStatic
        fun parse(text: String): YLISO8601Date {
            // Every "/" splits, so text with more than one "/" is not a term; it then fails as a
            // single value and gives the empty value. The halves are not trimmed, so "a / b" does
            // not parse.
            val parts = text.trim().split("/")
            if (parts.size == 2) {
                var from = parseSingle(parts[0])
                var to = parseSingle(parts[1])
                // One side given as a duration is counted from (or back from) the other side.
                if (from?.period != null && to?.date != null) {
                    // E.g. "P3D/2020-04-30T00:00:00+09:00" starts at 2020-04-27T00:00:00+09:00.
                    from = point(DateTime(to.date).minus(from.period).toDate())
                } else if (to?.period != null && from?.date != null) {
                    to = point(DateTime(from.date).plus(to.period).toDate())
                }
                // When both sides are durations, neither has a date, so the term has no ends.
                return YLISO8601Date(null, null, from?.takeIf { it.date != null }, to?.takeIf { it.date != null }, true)
            }
            // A single value is trimmed too, so surrounding spaces are ignored.
            return parseSingle(text.trim()) ?: YLISO8601Date(null, null, null, null, false)
        }

        /** The current time with its offset, e.g. "2020-04-01T10:00:00+09:00". */
        @JvmStatic
        fun currentString(): String = ISODateTimeFormat.dateTimeNoMillis().print(DateTime.now())

        /** [date] as "yyyy/MM/dd" in [timeZone], or in the device's zone when it is null. */
        @JvmStatic
        fun getDateStringSeparateSlash(date: Date, timeZone: TimeZone?): String {
            // A new format is made per call, since SimpleDateFormat is not thread-safe.
            val format = SimpleDateFormat("yyyy/MM/dd", Locale.US)
            format.timeZone = timeZone ?: TimeZone.getDefault()
            return format.format(date)
        }

        private fun point(date: Date) = YLISO8601Date(date, null, null, null, false)

        private fun parseSingle(text: String): YLISO8601Date? {
            // Case-sensitive: only an upper-case "P" is read as a duration.
            if (text.startsWith("P")) {
                return try {
                    YLISO8601Date(null, Period.parse(text), null, null, false)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            return try {
                // Parse failures become null so that parse can fall back to the empty value.
                point(dateTimeParser.parseDateTime(text).toDate())
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
