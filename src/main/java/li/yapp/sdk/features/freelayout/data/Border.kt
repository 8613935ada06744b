/*
 * Maps an entry's border widths and color into a Border, with zero widths and a transparent color
 * when they are unset.
 */
package li.yapp.sdk.features.freelayout.data

import android.graphics.Rect
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class Border(
    val width: Rect = Rect(),
    val color: Int = 0x00000000,
) {
    companion object {
        fun create(entry: YLBioJSON.Entry): Border = entry.run {
            val appearance = categoryAppearance
            // If there are fewer than four widths, every edge gets zero; otherwise the first four
            // fill left, top, right and bottom in order.
            Border(if (appearance == null || appearance.border_width == null || appearance.border_width.size < 4) Rect() else
                appearance.border_width.run {
                    Rect(get(0), get(1), get(2), get(3))
                },
                appearance?.border_color ?: 0x00000000)
        }
    }
}
