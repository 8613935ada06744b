/*
 * Models a carousel entry in a bio layout that holds nested child cells plus the scroll and
 * auto-scroll state of its horizontal list. create builds it from a JSON entry by parsing the
 * child cells, mapping the alignment code to a Gravity and picking a background color. Setting
 * callback pushes the same object down to each child cell, cast to that child's callback type.
 * scrollListener saves the first visible position and pixel offset, and it stops auto-scroll when
 * the user drags. dispose releases the auto-scroll subscription.
 */
package li.yapp.sdk.features.freelayout.data

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import li.yapp.sdk.R
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

data class YLBioCarouselCell(
    override var widthFraction: Float,
    val verticalAlignment: Int,
    override val cellAppearance: CellAppearance,
    val backgroundImageUrl: String,
    val isBackgroundImageRepeat: Boolean,
    // data
    val cells: List<YLBioCell>,
    val isLoop: Boolean,
    val isPaging: Boolean,
    var isAutoScroll: Boolean,
    val autoScrollTimeInterval: Int
) : YLBioCell {
    /**
     * The content members required by YLBioCell are fixed to empty, null, zero or false; a
     * carousel carries its content in cells.
     */
    override val imageUrl: String = ""
    override val videoUrl: String = ""
    override val videoType: String = ""
    override val title: Text? = null
    override val body: Text? = null
    override val accessory: Accessory? = null
    override val link: YLLink? = null
    override val border: Border? = null
    override val imageCornerRadius: Float = 0f
    override val isVideoLoop: Boolean = false

    var adapter: YLBioAdapter? = null
    /**
     * Written only by scrollListener: the first visible item and its left edge relative to the
     * left padding, in pixels.
     */
    var scrollPosition: Int = 0
    var scrollOffset: Int = 0
    var autoScrollDisposable: Disposable? = null

    override val itemViewType: Int
        get() = R.layout.cell_bio_carousel

    interface YLBioCarouselViewModelCallback : YLBioCallback {
        fun redirect(link: YLLink)
    }

    var callback: YLBioCarouselViewModelCallback? =
        null
        set(value) {
            field = value
            // Each child gets the same object cast to its own callback type, so a non-null value
            // that lacks that interface throws ClassCastException, while null clears every child.
            // Children of any other type are skipped, and nested carousels rerun this setter, so
            // the callback reaches every depth.
            cells.forEach {
                when (it) {
                    is YLBioNormalCell ->
                        it.callback = value as YLBioNormalCell.YLBioNormalViewModelCallback?
                    is YLBioDividedCell ->
                        it.callback = value as YLBioDividedCell.YLBioDividedViewModelCallback?
                    is YLBioSearchBarCell ->
                        it.callback = value as YLBioSearchBarCell.YLBioSearchBarViewModelCallback?
                    is YLBioCarouselCell ->
                        it.callback = value as YLBioCarouselViewModelCallback?
                }
            }
        }

    val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // A user drag switches auto-scroll off and cancels the pending subscription; this
            // listener never turns it back on.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isAutoScroll = false
                autoScrollDisposable?.dispose()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

            layoutManager?.let { lm ->
                val position = lm.findFirstVisibleItemPosition()
                var offset = 0
                val firstItem = if (recyclerView.childCount > 0) {
                    recyclerView.getChildAt(0)
                } else null
                if (firstItem != null) {
                    // For example, a first child at left 20 with paddingLeft 32 gives an offset of
                    // -12.
                    offset = firstItem.left - recyclerView.paddingLeft
                }
                // The untouched start (position 0 with offset 0) and -1 when nothing is visible
                // leave the saved values unchanged.
                if (position > 0 || position == 0 && offset != 0) {
                    scrollPosition = position
                    scrollOffset = offset
                }
            }
        }
    }

    fun dispose() {
        // Disposes only a live subscription, then drops the reference either way.
        if (autoScrollDisposable?.isDisposed == false) {
            autoScrollDisposable?.dispose()
        }
        autoScrollDisposable = null
    }

    companion object {
        private val TAG = YLBioCarouselCell::class.java.simpleName

        fun create(context: Context, entry: YLBioJSON.Entry, searchBarHistoryRepository: YLSearchBarHistoryRepository): YLBioCarouselCell {
            var backgroundColor: String = entry.appearance?.background?.color ?: ""

            val cells: List<YLBioCell> =
                entry.entry?.let { YLBioEntityParser.makeCommonList(context, it, searchBarHistoryRepository) }
                    ?: emptyList()
            // An alignment of 1 maps to TOP and 2 maps to BOTTOM; any other value, or a missing
            // one, maps to CENTER_VERTICAL.
            val verticalAlign = when(entry.appearance?.vertical_align) {
                1 -> Gravity.TOP
                2 -> Gravity.BOTTOM
                else -> Gravity.CENTER_VERTICAL
            }
            val cellAppearance = CellAppearance.create(entry)
            // The background color from the carousel appearance is used only when the cell has none
            val newCellAppearance = if (cellAppearance.backgroundColor == 0 && backgroundColor.isNotEmpty()) {
                // Color.parseColor throws IllegalArgumentException when the string cannot be
                // parsed.
                cellAppearance.copy(backgroundColor = Color.parseColor(backgroundColor))
            } else {
                cellAppearance
            }
            // A missing width fraction defaults to 1f.
            val widthFraction = entry.categoryAppearance?.width_fraction ?: 1f
            val backgroundImageUrl = entry.appearance?.background?.image?._src ?: ""
            val backgroundImageRepeat = entry.appearance?.background?.repeat == 1
            // These flags are true only when the JSON value is exactly 1; a null or any other
            // number gives false, and a missing interval gives 0.
            val loop = entry.appearance?.loop == 1
            val pagingImageUrl = entry.appearance?.paging == 1
            val autoScroll = entry.appearance?.auto_scroll == 1
            val autoScrollTimeInterval = entry.appearance?.auto_scroll_time_interval ?: 0
            return YLBioCarouselCell(
                widthFraction,
                verticalAlign,
                newCellAppearance,
                backgroundImageUrl,
                backgroundImageRepeat,
                // data
                cells,
                loop,
                pagingImageUrl,
                autoScroll,
                autoScrollTimeInterval
            )
        }
    }
}
