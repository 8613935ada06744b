/*
 * Turns a shared category selection into display state for one category row. The private
 * isSelected flag compares the selected id with this row's id, and every public LiveData maps that
 * one flag through the appearance list settings, so they all change together.
 */
package li.yapp.sdk.features.ecconnect.presentation.model

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

/**
 * カテゴリ選択肢判定用データ
 */
internal data class YLEcConnectCategoryParentCell(
    val applicationContext: Context,
    val initialSelectedCategory: QueryParamInfo.SingleSelectionParam?,
    val selectCategoryFlow: StateFlow<QueryParamInfo.SingleSelectionParam?>,
    val category: QueryParamInfo.SingleSelectionParam,
    val appearance: SearchSelectionAppearance
) {

    /**
     * If a selection exists and this row was not the initial one, the flow's current value is
     * replaced by false. For example, with A initial, B current and this row B, observers first
     * see false, then later changes.
     */
    private val isSelected: LiveData<Boolean> = if (
        selectCategoryFlow.value != null &&
        initialSelectedCategory?.value?.id != category.value.id
    ) {
        /* 初回値を落としたFlowに、初回値だけfalseを出すパターン */
        flow {
            val drop = selectCategoryFlow
                .map { it?.value?.id == category.value.id }
                .drop(1)
            // False is sent first because drop(1) removed the current value.
            emit(false)
            emitAll(drop)
        }
    } else {
        selectCategoryFlow
            .map { it?.value?.id == category.value.id }
    }.asLiveData()

    val background: LiveData<Drawable> = isSelected.map { ColorDrawable(appearance.list.getBackgroundColor(it)) }

    val textColor = isSelected.map { appearance.list.getTitleColor(it) }

    val textSize = isSelected.map { appearance.list.getTitleSize(applicationContext.resources, it) }

    val textStyle = isSelected.map { appearance.list.getTitleStyle(it) }

    /**
     * Only false hides the icon. INVISIBLE keeps its layout space.
     */
    val iconVisibility = isSelected.map { if (it == false) View.INVISIBLE else View.VISIBLE }
}
