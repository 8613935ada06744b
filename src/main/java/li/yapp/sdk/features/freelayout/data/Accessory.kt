/*
 * Builds the look of a cell's accessory from a YLBioJSON entry. The image comes from the entry's
 * image link, and the link title becomes the accessory text. Font sizes become pixels through the
 * given DisplayMetrics, and unset appearance values fall back to 13 and black.
 */
package li.yapp.sdk.features.freelayout.data

import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class Accessory(
    val imageUrl: String = "",
    val imageHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val imageRatio: Float = 1f,
    val imageFilterColor: Int = 0,
    val text: Text = Text(size = 13f, color = 0),
) {
    /**
     * A background is drawn only when the link title is non-empty.
     */
    val hasBackground: Boolean get() = text.string.isNotEmpty()
    /**
     * The accessory is GONE only when it has neither title text nor an image URL.
     */
    val visibility: Int get() = if (text.visibility == View.VISIBLE || imageUrl.isNotEmpty()) View.VISIBLE else View.GONE

    companion object {
        fun create(metrics: DisplayMetrics, entry: YLBioJSON.Entry): Accessory = entry.run {
            val link = findImageLink() ?: YLLink()
            // With no title the image wraps its content. With one, its height is the font size
            // plus 10, in dip: the default 13 gives 23 dip, or 46 px at density 2. imageRatio is
            // density / 2, so 1.5 at density 3.
            Accessory(imageUrl = link._href ?: "",
                imageHeight = if (link._title.isNullOrEmpty()) ViewGroup.LayoutParams.WRAP_CONTENT else
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10f + (categoryAppearance?.accessorytext_font_size ?: 13f),
                        metrics).toInt(),
                imageRatio = metrics.density / 2f,
                imageFilterColor = categoryAppearance?.accessorytext_color ?: Color.BLACK,
                text = Text(link._title ?: "",
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        categoryAppearance?.accessorytext_font_size ?: 13f,
                        metrics),
                    categoryAppearance?.accessorytext_color ?: Color.BLACK,
                    categoryAppearance?.accessorytext_align ?: (Gravity.START or Gravity.CENTER_VERTICAL)))
        }
    }
}
