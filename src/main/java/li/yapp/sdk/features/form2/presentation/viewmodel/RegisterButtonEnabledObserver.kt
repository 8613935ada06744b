/*
 * Decides whether the register button is enabled each time any source of the mediator emits, by
 * rechecking the view model's error maps rather than the emitted value.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class RegisterButtonEnabledObserver(
    private val liveData: MediatorLiveData<Boolean>,
    private val viewModel: Form2ViewModel,
    private val hasPageFields: Boolean,
    private val inputFields: List<*>
) : Observer<Any?> {

    override fun onChanged(dataOrScreenOrLocalErrorMessages: Any?) = with(viewModel) {
        val noLocalError = localErrorMessages.values.all { it.value.isNullOrEmpty() }
        // Server errors are checked only when there are no local errors; the button is enabled
        // only when the page has fields and every local and server message is null or empty.
        val noServerError = noLocalError && serverErrorMessages.values.all { it.value.isNullOrEmpty() }
        liveData.value = hasPageFields && noServerError
    }
}
