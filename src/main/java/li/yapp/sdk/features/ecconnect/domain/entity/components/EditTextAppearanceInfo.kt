/*
 * Builds the style of an input field from the same named property list used for plain text. The
 * main font color, style and size come from TextAppearanceInfo.parse, and a second pass reads only
 * the placeholder keys. Visibility, active, sale and tax settings from that parse are dropped.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.graphics.Color
import android.graphics.Typeface
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.TextAppearanceInfo

/**
 * 入力欄用の Property Appearance
 */
internal data class EditTextAppearanceInfo(
    val fontColor: Int,
    val fontStyle: Int,
    val fontSize: Int,
    val placeholderFontColor: Int,
    val placeholderFontStyle: Int,
    val placeholderFontSize: Int
) {

    companion object {
        private const val PLACE_HOLDER_FONT_COLOR_NAME = "PlaceholderFontColor"
        private const val PLACE_HOLDER_FONT_WEIGHT_NAME = "PlaceholderFontWeight"
        private const val PLACE_HOLDER_FONT_SIZE_NAME = "PlaceholderFontSize"

        /**
         * Style用 Property リストから EditTextAppearanceInfo クラスへの変換用
         * @param properties Styleから変換したProperty　リスト
         *
         */
        fun parse(properties: List<AppearanceInfo.Property>): EditTextAppearanceInfo {
            // Runs the full text parse first, so a bad FontColor or FontSize throws here before
            // any placeholder key is read; the placeholder names are not among its keys, so they
            // do not change its result.
            val textAppearance = TextAppearanceInfo.parse(properties)

            var placeholderFontColor = Color.BLACK
            var placeholderFontWeight = "normal"
            var placeholderFontSize = 14
            // Same rules as the text parse: unmatched names are skipped, the last duplicate wins,
            // and a bad color or size throws.
            properties.forEach { property ->
                when (property.name) {
                    PLACE_HOLDER_FONT_COLOR_NAME -> placeholderFontColor = Color.parseColor(property.value)
                    PLACE_HOLDER_FONT_SIZE_NAME -> placeholderFontSize = property.value.toInt()
                    PLACE_HOLDER_FONT_WEIGHT_NAME -> placeholderFontWeight = property.value
                }
            }

            // Only an exact "bold" makes the placeholder BOLD, and "normal" or "Bold" give NORMAL;
            // a missing size or color key keeps the 14 and BLACK defaults.
            val placeholderFontStyle = if (placeholderFontWeight == "bold") {
                Typeface.BOLD
            } else {
                Typeface.NORMAL
            }

            return EditTextAppearanceInfo(
                fontColor = textAppearance.fontColor,
                fontStyle = textAppearance.fontStyle,
                fontSize = textAppearance.fontSize,
                placeholderFontColor = placeholderFontColor,
                placeholderFontStyle = placeholderFontStyle,
                placeholderFontSize = placeholderFontSize
            )
        }
    }
}
