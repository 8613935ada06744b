/*
 * Checks a select component against its maximum selection count and keeps one fixed message in the
 * local error set while the limit is exceeded. On a value change it first clears all server
 * messages for the item, so errors from the last send disappear once the user edits, and then runs
 * the same check it runs on losing focus.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

class InputSelectComponentValidator(application: Application) : InputComponentValidator<SelectComponentInfo, List<String>> {

    private val maxMessage = application.getString(R.string.form2_validation_error_message_select_max)

    override fun validateAtInputValueChanged(
        componentInfo: SelectComponentInfo,
        oldValue: List<String>,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    ) {
        serverErrorMessages.clear()
        validateAtLostFocus(componentInfo, serverErrorMessages, localErrorMessages)
    }

    override fun validateAtLostFocus(
        componentInfo: SelectComponentInfo,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    ) {
        // 選択上限数
        if (componentInfo.selectionIds.size > componentInfo.regulation.maxCount) {
            // For example, maxCount 2 with three selected ids adds the message; going back to two
            // removes it.
            localErrorMessages.add(maxMessage)
        } else {
            localErrorMessages.remove(maxMessage)
        }
    }
}
