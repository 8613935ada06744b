/*
 * Builds a price text box's styling from one property list by combining a container parse
 * (background and border) with a text parse (font color, style, size), plus a tilde color looked
 * up directly. All three read the same list, and the result flattens their fields into one value.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt

internal data class PriceTextBoxAppearanceInfo(
    @ColorInt
    val backgroundColor: Int = Color.WHITE,
    @ColorInt
    val borderColor: Int = Color.WHITE,
    val borderWidth: Float = 0F,
    @ColorInt
    val fontColor: Int = Color.BLACK,
    val fontStyle: Int = Typeface.NORMAL,
    val fontSize: Int = 14,
    @ColorInt
    val tildeColor: Int = Color.BLACK
) {
    companion object {
        private const val PRICE_TEXT_BOX_TILDE_COLOR = ""

        fun parse(properties: List<AppearanceInfo.Property>): PriceTextBoxAppearanceInfo {
            val containerAppearance = ContainerAppearanceInfo.parse(properties)
            val textAppearance = TextAppearanceInfo.parse(properties)
            // Only the first TildeColor entry is used; with none the tilde stays black, and a
            // value Color.parseColor cannot read throws.
            val tildeColor: Int = properties.firstOrNull { prop -> prop.name == "TildeColor" }?.let { Color.parseColor(it.value) } ?: Color.BLACK

            return PriceTextBoxAppearanceInfo(
                backgroundColor = containerAppearance.backgroundColor,
                borderColor = containerAppearance.borderColor,
                borderWidth = containerAppearance.borderWidth,
                fontColor = textAppearance.fontColor,
                fontStyle = textAppearance.fontStyle,
                fontSize = textAppearance.fontSize,
                tildeColor = tildeColor
            )
        }
    }
}
