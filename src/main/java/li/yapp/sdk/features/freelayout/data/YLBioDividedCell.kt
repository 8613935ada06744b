/*
 * Builds a two-column bio cell model from one parsed JSON entry and forwards taps on it to a
 * callback. create copies appearance, media, text, accessory and link values from the entry and
 * fills a default for each absent value. When the context has no display metrics, it skips the
 * entry completely and returns a cell made only of defaults, because text and accessory sizing
 * need those metrics. itemViewType ties the model to its layout, and onClick forwards the link to
 * callback.
 */
package li.yapp.sdk.features.freelayout.data

import android.content.Context
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

data class YLBioDividedCell(
    override var widthFraction: Float,
    override val cellAppearance: CellAppearance,
    override val border: Border,
    val primaryColumnWidthFraction: Float,
    override val imageUrl: String,
    override val imageCornerRadius: Float,
    override val videoUrl: String,
    override val videoType: String,
    override val isVideoLoop: Boolean,
    override val title: Text,
    override val body: Text,
    override val accessory: Accessory,
    override val link: YLLink
) : YLBioCell {
    companion object {
        private val logTag = YLBioDividedCell::class.java.simpleName
        fun create(context: Context, entry: YLBioJSON.Entry): YLBioDividedCell {
            val dm = context.resources?.displayMetrics
            // Without metrics, the title and body keep only fixed sizes of 15 and 13.
            return if (dm != null) {
                YLBioDividedCell(
                    widthFraction = entry.categoryAppearance?.width_fraction ?: 1f,
                    cellAppearance = CellAppearance.create(entry),
                    border = Border.create(entry),
                    primaryColumnWidthFraction = entry.categoryAppearance?.primary_column_width_fraction ?: 1f,
                    imageUrl = entry.getContentImageUrl() ?: "",
                    imageCornerRadius = 0.5f * (entry.categoryAppearance.image_corner_radius / 100f),
                    videoUrl = entry.video?._src ?: "",
                    videoType = entry.video?._type ?: "",
                    isVideoLoop = entry.video?.loopEnabled ?: false,
                    title = Text.createAsTitle(dm, entry),
                    body = Text.createAsBody(dm, entry),
                    accessory = Accessory.create(dm, entry),
                    link = entry.getUrlYLLink() ?: YLLink()
                )
            } else {
                YLBioDividedCell(
                    widthFraction = 1f,
                    cellAppearance = CellAppearance(),
                    border = Border(),
                    primaryColumnWidthFraction = 1f,
                    imageUrl = "",
                    imageCornerRadius = 0f,
                    videoUrl = "",
                    videoType = "",
                    isVideoLoop = false,
                    title = Text(size = 15f),
                    body = Text(size = 13f),
                    accessory = Accessory(),
                    link = YLLink()
                )
            }
        }
    }

    override val itemViewType: Int
        get() = R.layout.cell_bio_divided

    interface YLBioDividedViewModelCallback : YLBioCallback {
        fun redirect(link: YLLink)
    }

    /**
     * YLBioEntityParser assigns this only when its callback implements this interface. Otherwise
     * it stays null and taps do nothing.
     */
    var callback: YLBioDividedViewModelCallback? = null

    /**
     * A tap on a link whose href is null or empty is ignored.
     */
    fun onClick() {
        if (!link._href.isNullOrEmpty())
            callback?.redirect(link)
    }
}
