/*
 * Recomputes the title when the screen changes, by pairing the new screen with the view model's
 * current layout data, so the title also follows screen switches.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

class TitleScreenObserver(
    private val liveData: MediatorLiveData<String>,
    private val function: (FormLayoutInfo?, Int) -> String,
    private val owner: Form2ViewModel
) : Observer<Form2ViewModel.Screen?> {

    override fun onChanged(screen: Form2ViewModel.Screen?) = liveData.run {
        // A null or non-Input screen uses index 0, so the first page's title is shown.
        owner.data.value.let { this.value = function(it, (screen as? Form2ViewModel.Screen.Input)?.index ?: 0) }
    }
}
