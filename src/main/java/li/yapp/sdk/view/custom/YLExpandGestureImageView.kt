/*
 * Zooms and pans the view itself through its scale and translation properties. Every touch goes to
 * both a scale detector and a gesture detector. Zooms funnel into zoomTo, which clamps the scale
 * and re-clamps the offset through panTo. The display and threshold setters only bound panning;
 * while unset, the view's own size is used.
 */
package li.yapp.sdk.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that zooms with a pinch or a double tap (1x to MAX_SCALE) and pans while zoomed, within the
 * display width and the vertical threshold. While it is zoomed, the callback is told to turn swiping
 * off, and on again when it is back at 1x.
 */
class YLExpandGestureImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    interface Callback {
        fun onChangeSwipeEnable(isEnable: Boolean)
    }

    companion object {
        private const val MAX_SCALE = 3f
        private const val DOUBLE_TAP_SCALE = 2f
    }

    private var displayWidth = 0
    private var displayHeight = 0
    private var thresholdMovementY = 0
    private var callback: Callback? = null
    private var scale = 1f

    fun setDisplayWidth(width: Int) {
        displayWidth = width
    }

    fun setDisplayHeight(height: Int) {
        displayHeight = height
    }

    fun setThresholdMovementY(threshold: Int) {
        thresholdMovementY = threshold
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The scale factor is relative to the previous scale event, so it multiplies the
            // current scale: 1.5 × 1.2 gives 1.8, and anything above 3 is clamped to 3.
            zoomTo(scale * detector.scaleFactor)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At 1x panTo's bounds are zero, so no drag could move the image.
            if (scale <= 1f) return false
            panTo(translationX - distanceX, translationY - distanceY)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Any zoom returns to 1x, and 1x goes to 2x.
            zoomTo(if (scale > 1f) 1f else DOUBLE_TAP_SCALE)
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
    })

    private fun zoomTo(newScale: Float) {
        val wasZoomed = scale > 1f
        scale = newScale.coerceIn(1f, MAX_SCALE)
        scaleX = scale
        scaleY = scale
        // Re-clamping keeps the offset inside the smaller bounds after zooming out; at 1x the
        // bounds are zero, so the image recentres.
        panTo(translationX, translationY)
        val zoomed = scale > 1f
        // The callback gets false when zooming in from 1x and true when returning to 1x; steps
        // between zoomed levels send nothing.
        if (zoomed != wasZoomed) {
            callback?.onChangeSwipeEnable(!zoomed)
        }
    }

    private fun panTo(x: Float, y: Float) {
        // Half the width times the extra scale: a width of 1000 at 3x allows 500 × 2 = 1000 px
        // each way.
        val maxX = (if (displayWidth > 0) displayWidth else width) / 2f * (scale - 1f)
        // Takes the smallest positive value of the threshold and half the display height, else
        // half the view height. For example, threshold 200 and display 1600 give 200, so 2x allows
        // ±200.
        val halfHeight = listOf(thresholdMovementY, displayHeight / 2).filter { it > 0 }.minOrNull() ?: (height / 2)
        val maxY = halfHeight * (scale - 1f)
        translationX = x.coerceIn(-maxX, maxX)
        translationY = y.coerceIn(-maxY, maxY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Returning true keeps the view receiving the rest of each gesture.
        return true
    }
}
