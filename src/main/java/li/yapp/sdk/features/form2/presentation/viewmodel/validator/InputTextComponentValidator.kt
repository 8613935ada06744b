/*
 * Validates a text input against a minimum length, a maximum length and a list of regular
 * expressions, editing the caller's error sets in place. On each value change it compares the new
 * value with the old one, so length errors appear only in the direction the user is typing, and
 * regex errors are only ever cleared. On losing focus it adds or removes the minimum-length and
 * regex messages.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo

class InputTextComponentValidator(application: Application) : InputComponentValidator<InputTextComponentInfo, String> {

    private val minMessage = application.getString(R.string.form2_validation_error_message_text_min)
    private val maxMessage = application.getString(R.string.form2_validation_error_message_text_max)

    override fun validateAtInputValueChanged(
        componentInfo: InputTextComponentInfo,
        oldValue: String,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    ) = with(componentInfo) {
        serverErrorMessages.clear()

        // An optional field with no value has its local errors cleared instead of being validated.
        if (!required && !hasValue()) {
            // 入力フィールドが未入力の場合
            localErrorMessages.clear()
        } else {
            // 最小文字数
            if (componentInfo.value.length < regulation.minLength) {
                // 現在の文字数が最小文字数未満の場合、文字が削除されたときのみエラーを表示する
                if (oldValue.length > componentInfo.value.length) {
                    localErrorMessages.add(minMessage)
                }
            } else {
                localErrorMessages.remove(minMessage)
            }
            // 最大文字数
            if (componentInfo.value.length > regulation.maxLength) {
                // 現在の文字数が最大文字数より大きい場合、文字が追加されたときのみエラーを表示する
                if (oldValue.length < componentInfo.value.length) {
                    localErrorMessages.add(maxMessage)
                }
            } else {
                localErrorMessages.remove(maxMessage)
            }
            // 正規表現
            regulation.regexps.forEach {
                // containsMatchIn needs only a match somewhere in the value, so the pattern [0-9]
                // accepts "a1"; a matching pattern drops its own error message.
                if (Regex(it.regexp).containsMatchIn(componentInfo.value)) {
                    localErrorMessages.remove(it.errorMessage)
                }
            }
        }
    }

    override fun validateAtLostFocus(
        componentInfo: InputTextComponentInfo,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    ) = with(componentInfo) {
        // An optional field with no value leaves both error sets unchanged.
        if (!required && !hasValue()) {
            // 入力フィールドが未入力の場合
        } else {
            // 最小文字数
            if (componentInfo.value.length < regulation.minLength) {
                localErrorMessages.add(minMessage)
            } else {
                localErrorMessages.remove(minMessage)
            }
            // 正規表現
            regulation.regexps.forEach {
                // Each pattern that does not match adds its own message, so several regex errors
                // can show at once.
                if (!Regex(it.regexp).containsMatchIn(componentInfo.value)) {
                    localErrorMessages.add(it.errorMessage)
                } else {
                    localErrorMessages.remove(it.errorMessage)
                }
            }
        }
    }
}
