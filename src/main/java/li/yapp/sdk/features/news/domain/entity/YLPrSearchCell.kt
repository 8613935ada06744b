/*
 * One row of the search screen, used for both live results and history: the image URL, title and
 * optional link to show, plus the size and colors to draw it with. A click sends those three
 * values to whatever callback is set. The cell itself does not act on them.
 */
package li.yapp.sdk.features.news.domain.entity

import androidx.annotation.ColorInt
import li.yapp.sdk.model.gson.YLLink

class YLPrSearchCell(val imageUrl: String,
                     val title: String,
                     val link: YLLink?,
                     val designConfig: DesignConfig) {

    /**
     * Stays null until a caller assigns it, and while it is null onClick does nothing. Both use
     * cases assign it right after building each cell.
     */
    var callback : Callback? = null

    fun onClick() {
        callback?.redirect(imageUrl, title, link)
    }

    /**
     * Colors are packed ARGB ints. The zero defaults mean no height, square corners and fully
     * transparent colors.
     */
    data class DesignConfig(val height: Int = 0,
                            val imageCornerRadius: Float = 0f,
                            @ColorInt val backgroundColor: Int = 0,
                            @ColorInt val titleColor: Int = 0,
                            @ColorInt val labelColor: Int = 0,
                            @ColorInt val borderColor: Int = 0)

    interface Callback {
        fun redirect(imageUrl: String, title: String?, link: YLLink?)
    }

    companion object {
        private val TAG = YLPrSearchCell::class.java.simpleName
    }
}
