/*
 * Recomputes the form pages from the view model each time a location update arrives, and publishes
 * them to the mediator only when they differ from its current value.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import android.location.Location
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

class PagesLocationObserver(
    private val liveData: MediatorLiveData<List<FormLayoutInfo.Page>>,
    private val owner: Form2ViewModel
) : Observer<Location?> {

    override fun onChanged(value: Location?) {
        owner.createModifiedPages().let { pages ->
            if (pages != liveData.value) {
                liveData.value = pages
            }
        }
    }
}
