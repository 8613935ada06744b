package li.yapp.sdk.features.ebook.presentation.view.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import kotlin.math.roundToInt

/**
 * A horizontal scroller of book covers that, with paging on, settles on whole pages of
 * [enablePaging]'s width when the finger leaves it and tells its [delegate] the page.
 */
class YLHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    var delegate: YLHorizontalScrollViewDelegate? = null
    private var pageWidth = 0f

    /**
     * A width of 0 turns paging off.
     */
    fun enablePaging(pageWidth: Float) {
        this.pageWidth = pageWidth
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only the lift or cancel of a gesture is snapped; every other event, and any event with
        // paging off, scrolls freely.
        if (pageWidth <= 0f || (ev.action != MotionEvent.ACTION_UP && ev.action != MotionEvent.ACTION_CANCEL)) {
            return super.onTouchEvent(ev)
        }
        // Super still sees the lift, so the gesture ends normally.
        super.onTouchEvent(ev)
        // Nearest page: scrollX 250 with width 100 gives 2.5, which rounds to page 3, and the view
        // scrolls to 300.
        val page = (scrollX / pageWidth).roundToInt()
        smoothScrollTo((page * pageWidth).roundToInt(), 0)
        delegate?.onHorizontalScrollPageChanged(page)
        return true
    }
}
