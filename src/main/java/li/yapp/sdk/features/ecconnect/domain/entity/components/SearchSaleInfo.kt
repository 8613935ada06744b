/*
 * Holds the colors, text styles, border width and corner radius for sale toggles in both checked
 * and unchecked states, and builds a rounded, stroked background drawable for either state. Each
 * call takes the checked flag and current Resources and returns a new drawable.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import androidx.annotation.ColorInt

data class SearchSaleInfo(
    val toggles: List<QueryParamInfo.Toggle>,
    @ColorInt val unselectedBackgroundColor: Int,
    @ColorInt val unselectedBorderColor: Int,
    val unselectedTextSize: Float,
    @ColorInt val unselectedTextColor: Int,
    val unselectedTextWeight: Int,
    @ColorInt val selectedBackgroundColor: Int,
    @ColorInt val selectedBorderColor: Int,
    val selectedTextSize: Float,
    @ColorInt val selectedTextColor: Int,
    val selectedTextWeight: Int,
    val borderWidth: Float = 1f,
    val cornerRadius: Float
) {
    fun getBackgroundDrawable(resources: Resources, isChecked: Boolean): Drawable {
        return GradientDrawable().apply {
            mutate()
            setColor(if (isChecked) selectedBackgroundColor else unselectedBackgroundColor)
            // The corner radius is used as given, so it is in pixels, unlike the border width,
            // which is converted from dp.
            cornerRadius = this@SearchSaleInfo.cornerRadius
            // The border width is converted from dp to pixels and then truncated by toInt; for
            // example, the default 1f at density 2.75 gives 2.75 px, which is stroked as 2 px.
            setStroke(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    borderWidth,
                    resources.displayMetrics
                ).toInt(),
                if (isChecked) selectedBorderColor else unselectedBorderColor
            )
        }
    }
}
