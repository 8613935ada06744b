/*
 * Turns an entry's category appearance into cell background, padding, margin, corner radius and
 * elevation. Any unset value falls back to a transparent or zero default.
 */
package li.yapp.sdk.features.freelayout.data

import android.graphics.Color
import android.graphics.Rect
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class CellAppearance(
    val backgroundColor: Int = Color.TRANSPARENT,
    val padding: Rect = Rect(),
    val margin: Rect = Rect(),
    val cornerRadius: Float = 0f,
    val elevation: Int = 0,
) {
    companion object {
        fun create(entry: YLBioJSON.Entry): CellAppearance = entry.run {
            // The corner radius is cell_corner_radius divided by 200, so 40 gives 0.2.
            CellAppearance(backgroundColor = categoryAppearance?.background_color ?: Color.TRANSPARENT,
                padding = categoryAppearance?.padding.let {
                    // If there are fewer than four values, every side gets zero; otherwise they
                    // map to left, top, right and bottom.
                    if (it == null || it.size < 4) Rect() else
                        Rect(it[0], it[1], it[2], it[3])
                },
                margin = categoryAppearance?.margin.let {
                    if (it == null || it.size < 4) Rect() else
                        Rect(it[0], it[1], it[2], it[3])
                },
                cornerRadius = (categoryAppearance?.cell_corner_radius ?: 0) / 100f * 0.5f,
                elevation = categoryAppearance?.cell_elevation ?: 0)
        }
    }
}
