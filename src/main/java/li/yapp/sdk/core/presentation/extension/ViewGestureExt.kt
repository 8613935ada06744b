/*
 * Touch helpers built on GestureDetector: a listener for taps on a RecyclerView's empty area, and
 * a downward-fling gesture that dismisses a screen. Both feed each touch to a detector without
 * consuming it, so scrolling and item clicks still work.
 */
package li.yapp.sdk.core.presentation.extension

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Told of a tap on a RecyclerView's empty area, outside of its items.
 */
interface OnBackgroundClickListener {
    fun onClick(recyclerView: RecyclerView)
}

internal fun RecyclerView.addOnBackgroundClickListener(listener: OnBackgroundClickListener) {
    val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap counts only when no child view lies under the touch point.
            if (findChildViewUnder(e.x, e.y) == null) {
                listener.onClick(this@addOnBackgroundClickListener)
            }
            return false
        }
    })
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            detector.onTouchEvent(e)
            // Returning false never intercepts, so the detector only watches and the items still
            // get their touches.
            return false
        }
    })
}

internal fun View.setSwipeDismissGestureCallback(targetView: View, callback: () -> Unit) =
    setSwipeDismissGestureCallback(arrayOf(targetView), callback)

/**
 * Calls back on a downward fling that starts on one of the target views, or on this view while it is
 * scrolled to its top: the gesture that closes a screen.
 */
@SuppressLint("ClickableViewAccessibility")
internal fun View.setSwipeDismissGestureCallback(targetViews: Array<out View>, callback: () -> Unit) {
    // Converts the threshold to pixels per second. At density 2.0, 600 dp/s becomes 1200 px/s.
    val minVelocity = SWIPE_DISMISS_MIN_VELOCITY_DP * resources.displayMetrics.density
    fun listenOn(view: View, onlyAtTop: Boolean) {
        val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                val start = e1 ?: return false
                val dy = e2.rawY - start.rawY
                // The fling must go downward faster than the threshold and cover more vertical
                // than horizontal distance, for example dy 300 against dx 100. On this view it
                // also requires that no upward scroll remains, so a fling inside scrolled content
                // does not dismiss.
                if (velocityY > minVelocity && dy > abs(e2.rawX - start.rawX) && (!onlyAtTop || !view.canScrollVertically(-1))) {
                    callback()
                    return true
                }
                return false
            }
        })
        // This replaces any touch listener already set on the view. Returning false leaves the
        // event to the view.
        view.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            false
        }
    }
    listenOn(this, true)
    targetViews.forEach { listenOn(it, false) }
}

private const val SWIPE_DISMISS_MIN_VELOCITY_DP = 600f
