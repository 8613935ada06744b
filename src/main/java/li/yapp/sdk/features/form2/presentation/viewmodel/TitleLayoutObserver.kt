/*
 * Keeps the title mediator current when the layout data changes, by pairing the new layout with
 * the view model's current screen.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

class TitleLayoutObserver(
    private val liveData: MediatorLiveData<String>,
    private val function: (FormLayoutInfo?, Int) -> String,
    private val owner: Form2ViewModel
) : Observer<FormLayoutInfo?> {

    override fun onChanged(data: FormLayoutInfo?) = liveData.run {
        // Only an Input screen supplies its page index; any other screen, or no screen, falls back
        // to page 0.
        owner.screen.value.let { this.value = function(data, (it as? Form2ViewModel.Screen.Input)?.index ?: 0) }
    }
}
