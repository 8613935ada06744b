/*
 * Describes how the price-range filter section looks, with a default for every label, price and
 * style value. Its helpers turn stored sizes into pixels for the current display, treating text
 * sizes as sp and the border width as dp.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

data class SearchPriceInfo(
    val sectionName: String = "価格帯",
    val minPrice: String = "0",
    val maxPrice: String = "5,000",
    val sectionColor: Int = Color.parseColor("#4f5158"),
    val sectionStyle: Int = Typeface.BOLD,
    val sectionSize: Int = 14,
    val priceBackgroundColor: Int = Color.parseColor("#e9e8f0"),
    val priceTextColor: Int = Color.parseColor("#333333"),
    val priceTextStyle: Int = Typeface.NORMAL,
    val priceTextSize: Int = 14,
    val priceBorderColor: Int = Color.BLACK,
    val priceBorderWidth: Float = 1f,
    val rangeColor: Int = Color.parseColor("#333333"),
){
    /**
     * Converts sectionSize from sp to pixels using the display density and font scale; for
     * example, 14 sp at density 2 and font scale 1 gives 28 px.
     */
    fun getSectionSize(resources: Resources): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sectionSize.toFloat(), resources.displayMetrics)
    }

    fun getPriceTextSize(resources: Resources): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, priceTextSize.toFloat(), resources.displayMetrics)
    }

    /**
     * Builds a new filled shape with a border; the width is converted from dp to pixels and
     * truncated by toInt, so 1 dp at density 1.5 gives 1 px.
     */
    fun getPriceBackground(resources: Resources): Drawable {
        val drawable = GradientDrawable().apply {
            mutate()
            setColor(priceBackgroundColor)
            setStroke(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, priceBorderWidth, resources.displayMetrics).toInt(),
                priceBorderColor)
        }
        return drawable
    }
}
