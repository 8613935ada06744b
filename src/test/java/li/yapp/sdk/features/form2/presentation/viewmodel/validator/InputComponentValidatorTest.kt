/*
 * Runs the text, date and select validators directly on input components taken from the layouts
 * Form2Layouts loads, keyed by their key. Each validator writes its messages into the local set
 * and, as the text test shows, can clear the server set. Both sets are fields shared by all steps
 * of a test. The text assertions compare local with one message after each call without clearing
 * it first, so those calls replace its content rather than add to it.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.Form2Layouts
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputComponentValidatorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Date components are flattened into their fields, so a date field such as birthday is looked
     * up by its own key.
     */
    private val components = Form2Layouts.load(app).pages
        .flatMap { it.rows }.flatMap { it.components }
        .flatMap { if (it is InputDateComponentInfo) it.fields else listOf(it) }
        .filterIsInstance<InputComponentInfo>()
        .associateBy { it.key }
    /**
     * Messages that came from the server for the field being checked.
     */
    private val server = mutableSetOf<String>()
    /**
     * Messages from the app's own rules.
     */
    private val local = mutableSetOf<String>()

    @Test
    fun textLengthAndPatternRules() {
        val validator = InputTextComponentValidator(app)
        val nickname = components.getValue("nickname") as InputTextComponentInfo
        nickname.value = "a"
        validator.validateAtLostFocus(nickname, server, local)
        // One letter is below the nickname's minimum length, so only the min message appears.
        assertEquals(setOf(app.getString(R.string.form2_validation_error_message_text_min)), local)

        nickname.value = "aB"
        validator.validateAtLostFocus(nickname, server, local)
        // Two letters pass the length rule, but the upper-case B breaks the pattern, whose message
        // replaces the min message.
        assertEquals(setOf("半角英小文字で入力してください"), local)

        // typing past the maximum shows it and clears the server's messages; the pattern now matches
        server += "server error"
        nickname.value = "abcdef"
        validator.validateAtInputValueChanged(nickname, "abcde", server, local)
        assertEquals(setOf(app.getString(R.string.form2_validation_error_message_text_max)), local)
        // The input change emptied the server's messages that were added above.
        assertEquals(emptySet<String>(), server)

        // an optional input left empty has no errors
        val email = components.getValue("email") as InputTextComponentInfo
        validator.validateAtInputValueChanged(email, "x", server, local)
        assertEquals(emptySet<String>(), local)
    }

    @Test
    fun dateRules() {
        val validator = InputDateComponentValidator(app)
        val birthday = components.getValue("birthday") as InputDateComponentInfo.Field
        // Sets all three parts and clears local before validating, so each check returns only that
        // date's messages.
        fun check(year: String, month: String, day: String): Set<String> {
            birthday.year = year
            birthday.month = month
            birthday.day = day
            local.clear()
            validator.validateAtLostFocus(birthday, server, local)
            return local.toSet()
        }
        // A year alone, with no month or day, counts as missing.
        assertEquals(setOf(app.getString(R.string.form2_validation_error_message_date_required)), check("2010", "", ""))
        // The second month's 30th is not a calendar date, which gives the invalid message rather
        // than a range one.
        assertEquals(setOf(app.getString(R.string.form2_validation_error_message_date_invalid)), check("2010", "2", "30"))
        // The date's lower bound lies after this day, and its upper bound lies before the first of
        // January 2021 on the next line; a date in 2010 passes both.
        assertEquals(setOf(app.getString(R.string.form2_validation_error_message_date_min)), check("1999", "12", "31"))
        assertEquals(setOf(app.getString(R.string.form2_validation_error_message_date_max)), check("2021", "1", "1"))
        assertEquals(emptySet<String>(), check("2010", "5", "5"))
    }

    @Test
    fun selectCountRule() {
        val validator = InputSelectComponentValidator(app)
        val interests = components.getValue("interests") as InputSelectComponentInfo
        // Three selections exceed the maximum count, so the max message appears.
        interests.selectionIds += listOf("baseball", "soccer", "tennis")
        validator.validateAtInputValueChanged(interests, emptyList(), server, local)
        assertEquals(setOf(app.getString(R.string.form2_validation_error_message_select_max)), local)

        // Removing one leaves two, which the maximum allows, so lost focus gives no messages.
        interests.selectionIds.remove("tennis")
        validator.validateAtLostFocus(interests, server, local)
        assertEquals(emptySet<String>(), local)
    }
}
