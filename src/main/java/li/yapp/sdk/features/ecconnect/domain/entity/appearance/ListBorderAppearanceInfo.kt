/*
 * Builds a list border's color and width from named appearance properties, defaulting to black and
 * 1 when a property is absent.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import androidx.annotation.ColorInt

internal data class ListBorderAppearanceInfo(
    @ColorInt
    val borderColor: Int = Color.BLACK,
    val borderWidth: Float = 1F
) {
    companion object {
        private const val BORDER_COLOR = "BorderColor"
        private const val BORDER_WIDTH = "BorderWidth"

        fun parse(properties: List<AppearanceInfo.Property>): ListBorderAppearanceInfo {
            var borderColor = Color.BLACK
            var borderWidth = 1F

            // Later duplicates overwrite earlier ones, so the last BorderColor wins; other names
            // are skipped, and a value Color.parseColor or toFloat cannot read throws.
            properties.forEach { prop ->
                when (prop.name) {
                    BORDER_COLOR -> { borderColor = Color.parseColor(prop.value) }
                    BORDER_WIDTH -> { borderWidth = prop.value.toFloat() }
                }
            }

            return ListBorderAppearanceInfo(
                borderColor = borderColor,
                borderWidth = borderWidth
            )
        }
    }
}
