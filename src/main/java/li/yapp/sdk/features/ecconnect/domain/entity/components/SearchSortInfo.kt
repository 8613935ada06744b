/*
 * Holds the title and sort-option styling for a search sort picker, with separate checked and
 * unchecked text color, weight and size. Small getters pick the value for a given checked state.
 * Only the title size is converted here, from sp to pixels; the sort text sizes are returned as
 * stored ints.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.ColorInt

data class SearchSortInfo(
    val title: String,
    var sorts: List<QueryParamInfo.Sort>,

    @ColorInt val titleColor: Int,
    val titleWeight: Int,
    val titleSize: Int,

    @ColorInt val unselectedButtonColor: Int,
    @ColorInt val unselectedSortTextColor: Int,
    val unselectedSortTextWeight: Int,
    val unselectedSortTextSize: Int,

    @ColorInt val selectedButtonColor: Int,

    @ColorInt val selectedSortTextColor: Int,
    val selectedSortTextWeight: Int,
    val selectedSortTextSize: Int
) {
    @ColorInt
    fun getSortTextColor(isChecked: Boolean): Int {
        return if (isChecked) selectedSortTextColor else unselectedSortTextColor
    }

    fun getTitleSize(resources: Resources): Float {
        // Sp scaling includes the user's font scale; for example, titleSize 14 at density 2.0 and
        // font scale 1.0 gives 28f px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            titleSize.toFloat(),
            resources.displayMetrics
        )
    }

    fun getSortTextWeight(isChecked: Boolean): Int {
        return if (isChecked) selectedSortTextWeight else unselectedSortTextWeight
    }

    fun getSortTextSize(isChecked: Boolean): Int {
        return if (isChecked) selectedSortTextSize else unselectedSortTextSize
    }
}
