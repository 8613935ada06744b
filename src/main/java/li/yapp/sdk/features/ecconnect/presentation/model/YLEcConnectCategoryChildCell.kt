/*
 * Shows one child category row in a selection list and restyles it from a shared selection flow.
 * Each emission of the selected category becomes a boolean, and background, title color, size and
 * style, and the icon's visibility and image are all re-derived from that one boolean through the
 * list appearance settings. A click hands the category to the callback and changes no state here.
 */
package li.yapp.sdk.features.ecconnect.presentation.model

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import li.yapp.sdk.R
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

data class YLEcConnectCategoryChildCell(
    val applicationContext: Context,
    val selectCategoryFlow: StateFlow<QueryParamInfo.SingleSelectionParam?>,
    val category: QueryParamInfo.SingleSelectionParam,
    val appearance: SearchSelectionAppearance,
    val callback: Callback
) {

    // True while the selected category's breadcrumb contains this category
    private val selected: LiveData<Boolean> = selectCategoryFlow.map { selectedCategory ->
        selectedCategory?.idBreadCrumb?.contains(category.value.id) ?: false
    }.asLiveData()

    /**
     * A new ColorDrawable is built on every change of the selection state.
     */
    val background: LiveData<Drawable> = Transformations.map(selected) { selected ->
        ColorDrawable(appearance.list.getBackgroundColor(selected))
    }

    val textColor: LiveData<Int> = Transformations.map(selected) { selected ->
        appearance.list.getTitleColor(selected)
    }

    val textSize: LiveData<Float> = Transformations.map(selected) { selected ->
        appearance.list.getTitleSize(applicationContext.resources, selected)
    }

    val textStyle: LiveData<Int> = Transformations.map(selected) { selected ->
        appearance.list.getTitleStyle(selected)
    }

    /**
     * A leaf row with no children hides its icon unless selected, while a row with children always
     * shows one.
     */
    val iconVisibility: LiveData<Int> = Transformations.map(selected) { selected ->
        if (category.children.isEmpty() && !selected){
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Only a selected leaf gets the check mark; a selected parent keeps the chevron, and an
     * unselected leaf's chevron stays invisible.
     */
    val iconSrc: LiveData<Int> = Transformations.map(selected) { selected ->
        if (selected && category.children.isEmpty()) {
            R.drawable.ico_bottomsheet_check
        } else {
            R.drawable.ico_selector_chevron
        }
    }

    /**
     * The row's look changes only after selectCategoryFlow emits a new value, not from this call
     * itself.
     */
    fun onClickChildCategory() {
        callback.selectChildCategory(category)
    }

    interface Callback {
        fun selectChildCategory(category: QueryParamInfo.SingleSelectionParam)
    }
}
