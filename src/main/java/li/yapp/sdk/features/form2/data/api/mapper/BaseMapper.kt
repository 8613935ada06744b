/*
 * Shared helpers for the form mappers that turn JSON strings and numbers into appearance values.
 * Sizes are scaled to pixels by the display density of the Application. Spacing strings are
 * space-separated in the order top, right, bottom, left. The plain functions at the end wrap the
 * extension functions.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

abstract class BaseMapper(
    protected val application: Application
) {
    /**
     * Truncates rather than rounds: at density 2.75, 10 dp gives 27.5, which becomes 27.
     */
    protected fun Number.dpToPx(): Int {
        val scale = application.resources.displayMetrics.density
        return (scale * this.toFloat()).toInt()
    }

    /**
     * Returns null when the piece is not a plain number, e.g. "8px". The callers turn that null
     * into 0.
     */
    private fun String.toPixel(): Int? {
        val scale = application.resources.displayMetrics.density
        return this.toFloatOrNull()?.times(scale)?.toInt()
    }

    /**
     * Only positions 0 (top) and 2 (bottom) are read. At density 2, "8 0 16 0" gives top 16 and
     * bottom 32. A missing or non-numeric piece gives 0.
     */
    protected fun String.toMarginAppearance(): MarginAppearance {
        val margin = this.split(" ")
        return MarginAppearance(
            top = margin.getOrNull(0)?.toPixel() ?: 0,
            bottom = margin.getOrNull(2)?.toPixel() ?: 0,
        )
    }

    /**
     * Position 1 is right and position 3 is left. For example, "4 8" sets top and right, while
     * bottom and left fall back to 0.
     */
    protected fun String.toPaddingAppearance(): PaddingAppearance {
        val margin = this.split(" ")
        return PaddingAppearance(
            top = margin.getOrNull(0)?.toPixel() ?: 0,
            bottom = margin.getOrNull(2)?.toPixel() ?: 0,
            left = margin.getOrNull(3)?.toPixel() ?: 0,
            right = margin.getOrNull(1)?.toPixel() ?: 0,
        )
    }

    /**
     * Null or any unlisted value falls back to Left.
     */
    protected fun String?.toTextAlign(): TextAppearance.Align {
        return when (this) {
            "left" -> TextAppearance.Align.Left
            "center" -> TextAppearance.Align.Center
            "right" -> TextAppearance.Align.Right
            else -> TextAppearance.Align.Left
        }
    }

    /**
     * Null or any value other than "bold" gives Normal.
     */
    protected fun String?.toTextWeight(): TextAppearance.Weight {
        return when (this) {
            "regular" -> TextAppearance.Weight.Normal
            "bold" -> TextAppearance.Weight.Bold
            else -> TextAppearance.Weight.Normal
        }
    }

    /**
     * A distinct JVM name is needed because the extension function with the same name compiles to
     * the same signature, with the receiver as the first parameter.
     */
    @JvmName("dpToPxOf")
    protected fun dpToPx(dp: Number): Int = dp.dpToPx()

    @JvmName("toMarginAppearanceOf")
    protected fun toMarginAppearance(margin: String): MarginAppearance = margin.toMarginAppearance()

    @JvmName("toPaddingAppearanceOf")
    protected fun toPaddingAppearance(padding: String): PaddingAppearance = padding.toPaddingAppearance()

    @JvmName("toTextWeightOf")
    protected fun toTextWeight(weight: String?): TextAppearance.Weight = weight.toTextWeight()
}
