/*
 * Holds the text styling for one e-commerce view element and applies it to a TextView. The
 * companion parse turns a list of named style properties into an instance, and attachAppearance
 * then pushes color, typeface, strike-through, size and visibility onto a view. Two mutable
 * fields, attachFontSize and saleFontColor, are set by parse after construction and sit outside
 * the data-class constructor. Because of that, equals, hashCode, toString and copy ignore them,
 * and a copy starts both at 0.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

data class TextAppearanceInfo(
    val fontColor: Int = Color.BLACK,
    val fontStyle: Int = Typeface.NORMAL,
    val isStrikethrough: Boolean = false,
    val fontSize: Int = 14,
    val activeFontColor: Int = Color.BLACK,
    val activeFontStyle: Int = Typeface.NORMAL,
    val activeFontSize: Int = 14,
    val isVisible: Boolean = true
){

    /**
     * Size for supplementary text, where 0 means unset and attachAppearance falls back to
     * fontSize; parse sets it only from a positive TaxFontSize.
     */
    var attachFontSize : Int = 0

    /**
     * セール時の表示色
     */
    var saleFontColor : Int = 0

    /**
     * テキストViewにスタイルを適用する
     * @param textView スタイルを適用するView
     * @param isAttachText 付加テキスト（例：消費税表記）の時にtrue
     */
    fun attachAppearance(textView: TextView, isAttachText : Boolean = false) {
        textView.setTextColor(fontColor)

        // A null family makes Android use the default typeface in the given style, so fontStyle
        // must be a Typeface style constant such as BOLD or ITALIC.
        textView.setTypeface(null, fontStyle)

        if(isStrikethrough) {
            val paint = textView.paint
            // ORing the strike flag into the current paint flags keeps any others, such as
            // underline, already on the view; anti-aliasing is switched on alongside it.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or textView.paintFlags
            paint.isAntiAlias = true
        }

        //付加テキストで attachFontSize が設定されていればそちらを使う
        val fontSize = if (isAttachText) {
            // Example: attachFontSize 10 with fontSize 14 gives 10 for attach text and 14
            // otherwise, while attachFontSize 0 gives 14 in both cases.
            if (attachFontSize > 0) {
                attachFontSize
            } else {
                this.fontSize
            }
        }else{
            this.fontSize
        }

        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        textView.textSize = fontSize.toFloat()

        // GONE rather than INVISIBLE, so hidden text also gives up its layout space.
        textView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val FONT_HIDDEN_NAME = "Hidden"
        private const val FONT_ACTIVE_COLOR_NAME = "ActiveFontColor"
        private const val FONT_TAX_SIZE_NAME = "TaxFontSize"
        private const val FONT_COLOR_NAME = "FontColor"
        private const val FONT_STYLE_NAME = "FontStyle"
        private const val FONT_WEIGHT_NAME = "FontWeight"
        private const val FONT_SIZE_NAME = "FontSize"
        private const val FONT_ACTIVE_SIZE_NAME = "ActiveFontSize"
        private const val FONT_ACTIVE_WEIGHT_NAME = "ActiveFontWeight"
        private const val FONT_SALE_COLOR_NAME = "SaleFontColor"
        /**
         * Style用 Property リストから TextAppearance クラスへの変換用
         * @param properties Styleから変換したProperty　リスト
         *
         */
        fun parse(properties: List<AppearanceInfo.Property>): TextAppearanceInfo {
            var fontColor = Color.BLACK
            var fontActiveColor = Color.BLACK
            var isVisible = true
            var fontWeightString = ""
            var fontStyleString = ""
            var fontSize = 14
            var fontActiveSize = 14
            var fontActiveWeight = ""
            var salesFontColor = Color.BLACK
            var fontServeTaxSize = 0
            // Unknown names are ignored and a repeated name overwrites the earlier value, so the
            // last one wins; a bad color string or non-integer size throws from parseColor or
            // toInt and aborts the whole parse.
            properties.forEach { property ->
                when (property.name) {
                    // Hidden is inverted: only a case-insensitive "true" hides the text, and any
                    // other value keeps it visible.
                    FONT_HIDDEN_NAME -> isVisible = !(property.value.toBoolean())
                    FONT_COLOR_NAME -> fontColor = Color.parseColor(property.value)
                    FONT_STYLE_NAME -> fontStyleString = property.value
                    FONT_WEIGHT_NAME -> fontWeightString = property.value
                    FONT_SIZE_NAME -> fontSize = property.value.toInt()
                    FONT_ACTIVE_SIZE_NAME -> fontActiveSize = property.value.toInt()
                    FONT_ACTIVE_WEIGHT_NAME -> fontActiveWeight = property.value
                    FONT_ACTIVE_COLOR_NAME -> fontActiveColor = Color.parseColor(property.value)
                    FONT_SALE_COLOR_NAME -> salesFontColor = Color.parseColor(property.value)
                    FONT_TAX_SIZE_NAME -> fontServeTaxSize = property.value.toInt()
                }
            }
            // Comparisons are exact and case-sensitive, so weight "bold" with style "italic" gives
            // BOLD_ITALIC, while "Bold" alone gives NORMAL.
            val fontStyle = if (fontWeightString == "bold" && fontStyleString == "italic") {
                Typeface.BOLD_ITALIC
            } else if (fontWeightString == "bold") {
                Typeface.BOLD
            } else if (fontStyleString == "italic") {
                Typeface.ITALIC
            } else {
                Typeface.NORMAL
            }

            // Active text looks only at weight, so its style is BOLD or NORMAL and never italic.
            val fontActiveStyle = if (fontActiveWeight == "bold") {
                Typeface.BOLD
            } else {
                Typeface.NORMAL
            }

            // isStrikethrough is not passed, so every parsed instance keeps its default of false.
            val result =  TextAppearanceInfo(
                fontColor = fontColor,
                fontStyle = fontStyle,
                fontSize = fontSize,
                activeFontColor = fontActiveColor,
                activeFontSize = fontActiveSize,
                activeFontStyle = fontActiveStyle,
                isVisible = isVisible
            )

            // Left at 0 when TaxFontSize is missing or not positive, which keeps the fontSize
            // fallback in attachAppearance.
            if (fontServeTaxSize > 0) {
                result.attachFontSize = fontServeTaxSize
            }

            // Always assigned, so a parsed instance holds BLACK here when SaleFontColor is absent,
            // unlike the 0 a directly constructed one starts with.
            result.saleFontColor = salesFontColor

            return result
        }
    }
}
