/*
 * Asks the search list fragment's view model to close the soft keyboard, reaching it through a
 * cast of the owner. Ids 0, 1 and 2 behave identically, and any other id throws
 * NullPointerException.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchFragmentSearchListLambda1

// actionId selects which of the merged actions runs
class SearchKeyboardCloseAction(
        val actionId: Int,
        val owner: Any
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (actionId) {
            0, 1, 2 -> {
                (this.owner as YLEcConnectSearchFragmentSearchListLambda1).fragment.viewModel.onSoftwareKeyboardCloseRequest()
            }
            else -> {
                throw NullPointerException()
            }
        }
        return
    }
}
