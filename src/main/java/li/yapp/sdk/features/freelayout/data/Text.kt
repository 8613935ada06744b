/*
 * Builds the styled title and body text of a cell from an entry. Each size is converted from sp to
 * pixels with the given DisplayMetrics. Unset colors fall back to black, and unset gravity falls
 * back to start with vertical centering.
 */
package li.yapp.sdk.features.freelayout.data

import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class Text(
    val string: String = "",
    val size: Float,
    val color: Int = Color.BLACK,
    val gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
) {
    /**
     * Empty text is hidden entirely (GONE) and does not just show up blank.
     */
    val visibility: Int get() = if (string.isEmpty()) View.GONE else View.VISIBLE

    companion object {
        /**
         * The title uses the entry's title and a default size of 15 sp.
         */
        fun createAsTitle(metrics: DisplayMetrics, entry: YLBioJSON.Entry): Text = entry.run {
            Text(title ?: "",
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    categoryAppearance?.text_font_size ?: 15f,
                    metrics),
                categoryAppearance?.text_color ?: Color.BLACK,
                categoryAppearance?.text_gravity ?: (Gravity.START or Gravity.CENTER_VERTICAL))
        }

        /**
         * The body uses the entry's summary and a default size of 13 sp.
         */
        fun createAsBody(metrics: DisplayMetrics, entry: YLBioJSON.Entry): Text = entry.run {
            Text(summary ?: "",
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    categoryAppearance?.detailtext_font_size ?: 13f,
                    metrics),
                categoryAppearance?.detailtext_color ?: Color.BLACK,
                categoryAppearance?.detailtext_gravity ?: (Gravity.START or Gravity.CENTER_VERTICAL))
        }
    }
}
