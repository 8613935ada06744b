/*
 * Validates a date field made of year, month and day parts at two moments, editing the caller's
 * error sets in place. While the user edits, it clears server errors and only removes local errors
 * that the current input no longer earns, so no new error appears mid-typing. When focus is lost,
 * it adds or removes the required, invalid, minimum and maximum messages. Both methods build the
 * same date string from the parts named in inputType, and apply the range limits only when
 * inputType holds three or more types.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo.Field
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo.InputType
import org.joda.time.IllegalFieldValueException
import org.joda.time.LocalDate

class InputDateComponentValidator(application: Application) : InputComponentValidator<Field, Unit> {

    private val requiredMessage = application.getString(R.string.form2_validation_error_message_date_required)
    private val invalidMessage = application.getString(R.string.form2_validation_error_message_date_invalid)
    private val minMessage = application.getString(R.string.form2_validation_error_message_date_min)
    private val maxMessage = application.getString(R.string.form2_validation_error_message_date_max)

    override fun validateAtInputValueChanged(
        fieldInfo: Field,
        oldValue: Unit,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    ): Unit = with(fieldInfo) {
        serverErrorMessages.clear()

        // A part not named in inputType takes a fixed value, so only the parts the field asks for
        // decide validity; for example, types Year and Month with 2023 and 4 parse as 2023-4-1.
        val formYear = if (InputType.Year in inputType) { year } else { "2020" }
        val formMonth = if (InputType.Month in inputType) { month } else { "1" }
        val formDay = if (InputType.Day in inputType) { day } else { "1" }

        // The required rule is met once every part in use is non-empty.
        if (formYear.isNotEmpty() && formMonth.isNotEmpty() && formDay.isNotEmpty()) {
            // 必須
            localErrorMessages.remove(requiredMessage)

            // DateTimeフォーマットエラー
            val localDate = try {
                LocalDate.parse("$formYear-$formMonth-$formDay")
            } catch (e: IllegalArgumentException) {
                // An unparsable date returns early and keeps any existing invalid message, which
                // is removed only once parsing succeeds.
                return
            }
            localErrorMessages.remove(invalidMessage)

            // 日付制限（フォーマットが依存する）
            if (inputType.size >= 3) {
                // 最小日付
                if (!localDate.isBefore(fieldInfo.regulation.minDate)) {
                    localErrorMessages.remove(minMessage)
                }
                // 最大日付
                if (!localDate.isAfter(fieldInfo.regulation.maxDate)) {
                    localErrorMessages.remove(maxMessage)
                }
            }
        } else {
            // This checks the raw parts: a partly filled date changes nothing, and only a fully
            // empty field clears all local errors.
            if (year.isEmpty() && month.isEmpty() && day.isEmpty()) {
                // 未入力の場合はエラーメッセージをクリアする
                localErrorMessages.clear()
            }
        }
    }

    override fun validateAtLostFocus(
        fieldInfo: Field,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    ): Unit = with(fieldInfo) {
        val formYear = if (InputType.Year in inputType) { year } else { "2020" }
        val formMonth = if (InputType.Month in inputType) { month } else { "1" }
        val formDay = if (InputType.Day in inputType) { day } else { "1" }

        if (formYear.isNotEmpty() && formMonth.isNotEmpty() && formDay.isNotEmpty()) {
            // 必須
            localErrorMessages.remove(requiredMessage)

            // DateTimeフォーマットエラー
            if (formYear.toIntOrNull()?.let { it == 0 } == true) {
                localErrorMessages.add(invalidMessage)
                return
            }
            val localDate = try {
                // Parser failures, including out-of-range fields such as day 31 in April, add the
                // invalid message and stop the remaining checks.
                LocalDate.parse("$formYear-$formMonth-$formDay")
            } catch (e: IllegalArgumentException) {
                localErrorMessages.add(invalidMessage)
                return
            }
            localErrorMessages.remove(invalidMessage)

            // 日付制限（フォーマットが依存する）
            if (inputType.size >= 3) {
                // 最小日付
                if (localDate.isBefore(fieldInfo.regulation.minDate)) {
                    // Each range failure returns at once, so a date below the minimum skips the
                    // maximum check.
                    localErrorMessages.add(minMessage)
                    return
                } else {
                    localErrorMessages.remove(minMessage)
                }
                // 最大日付
                if (localDate.isAfter(fieldInfo.regulation.maxDate)) {
                    localErrorMessages.add(maxMessage)
                    return
                } else {
                    localErrorMessages.remove(maxMessage)
                }
            }
        } else {
            // For example, year 2023 with an empty month lands in this branch and replaces all
            // local errors with the required message.
            if (year.isEmpty() && month.isEmpty() && day.isEmpty()) {
                // 未入力の場合はエラーメッセージをクリアする
                localErrorMessages.clear()
            } else {
                // 入力途中の場合は必須エラーメッセージを表示する
                localErrorMessages.clear()
                localErrorMessages.add(requiredMessage)
            }
        }
    }
}
