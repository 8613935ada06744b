/*
 * A WebView with a flag, enableSwipeRefresh, that turns true when vertical overscroll is clamped
 * at scrollY 0, meaning the content has been pulled past its top. Every ACTION_UP clears it, so it
 * stays true only from that point to the end of the gesture.
 */
package li.yapp.sdk.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class YLSwipeRefreshWebView : WebView {

    constructor(context : Context) : super(context)
    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)
    @SuppressLint("NewApi")
    constructor(context : Context, attrs : AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Starts false and is public, so code outside this class may also set it.
     */
    var enableSwipeRefresh: Boolean = false

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // Set only when the content hits the top vertical edge.
        if (clampedY && scrollY == 0) {
            enableSwipeRefresh = true
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Cleared before super handles the event, so it is already false while the up event is
        // processed.
        if (event?.action == MotionEvent.ACTION_UP) {
            enableSwipeRefresh = false
        }
        return super.onTouchEvent(event)
    }
}
