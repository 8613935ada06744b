/*
 * A MotionLayout that fires its own click when a finger lifts close to where it went down, judged
 * separately on each axis. The down position is stored on ACTION_DOWN and compared on ACTION_UP,
 * so the comparison only means something when a DOWN came first in the same gesture. Every event
 * still goes on to MotionLayout's own touch handling afterwards.
 */
package li.yapp.sdk.features.point2.presentation.view.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.constraintlayout.motion.widget.MotionLayout
import kotlin.math.abs

/**
 * 押下位置から50dp以内で指が離された場合にクリックとして扱うレイアウト。
 */
class YLPointCardBackgroundLayout : MotionLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Last ACTION_DOWN position in view pixels, truncated to whole pixels; it starts at (0,0), so
     * an UP without a prior DOWN is measured from the top-left corner.
     */
    val touchDownPoint = Point()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint.set(event.x.toInt(), event.y.toInt())
            }
            MotionEvent.ACTION_UP -> {
                val touchUpPoint = Point(event.x.toInt(), event.y.toInt())
                val touchDiffDp =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                // Both axes must move less than 50dp, converted to pixels for this display, so the
                // threshold scales with density. ACTION_CANCEL never clicks.
                if (abs(touchUpPoint.x - touchDownPoint.x) < touchDiffDp && abs(touchUpPoint.y - touchDownPoint.y) < touchDiffDp) {
                    performClick()
                }
            }
        }
        // Returning true while a click listener is set keeps this view receiving the rest of the
        // gesture, so ACTION_UP still arrives even if MotionLayout declines the DOWN.
        return super.onTouchEvent(event) || hasOnClickListeners()
    }

    companion object
}
