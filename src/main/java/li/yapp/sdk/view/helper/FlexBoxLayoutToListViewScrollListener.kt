/*
 * Forwards the scroll events of a RecyclerView laid out by FlexboxLayoutManager to an
 * AbsListView.OnScrollListener, so code written for list views can react to them. Scroll-state
 * changes are mapped to the list-view state constants. Each scroll is reduced to the first visible
 * position, the visible count and the item count, and is forwarded only when one of these differs
 * from the last forwarded values. The delegate receives null as the view in both calls.
 */
package li.yapp.sdk.view.helper

import android.widget.AbsListView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

/**
 * [FlexboxLayoutManager] を使った RecyclerView のスクロールを
 * [AbsListView.OnScrollListener] に伝えるリスナー
 */
class FlexBoxLayoutToListViewScrollListener(
        private val scrollDelegate: AbsListView.OnScrollListener
        ) : RecyclerView.OnScrollListener() {
    companion object {
        /**
         * Sent to the delegate for any RecyclerView state other than idle, dragging or settling.
         */
        const val UNKNOWN_SCROLL_STATE = Integer.MIN_VALUE
    }

    /**
     * Values from the last forwarded onScroll. The computed count is never negative, so the start
     * value of -1 means the first onScrolled call is always forwarded.
     */
    private var lastFirstVisiblePosition: Int = -1
    private var lastVisibleCount: Int = -1
    private var lastItemCount: Int = -1

    override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
    ) {
        scrollDelegate.onScrollStateChanged(
                null,
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING
                    }
                    else -> UNKNOWN_SCROLL_STATE
                }
        )
    }

    override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
    ) {
        // This cast throws if the RecyclerView has a different layout manager or none at all.
        val flexBoxLayoutManager = recyclerView.layoutManager as FlexboxLayoutManager
        val first: Int = flexBoxLayoutManager.findFirstVisibleItemPosition()
        // The number of items shown: first 4 and last 9 give 6; no visible item gives 0.
        val count: Int = if (first == RecyclerView.NO_POSITION) 0
                else Math.abs(first - flexBoxLayoutManager.findLastVisibleItemPosition()) + 1
        // A missing adapter counts as zero items.
        val itemCount: Int = recyclerView.adapter?.itemCount ?: 0

        // A scroll of a few pixels that leaves the first position, the visible count and the item
        // count unchanged sends nothing to the delegate.
        if (first != lastFirstVisiblePosition
                || count != lastVisibleCount
                || itemCount != lastItemCount
        ) {
            scrollDelegate.onScroll(
                    null,
                    first,
                    count,
                    itemCount
            )
            lastFirstVisiblePosition = first
            lastVisibleCount = count
            lastItemCount = itemCount
        }
    }
}
