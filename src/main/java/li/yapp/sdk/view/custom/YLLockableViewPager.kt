/*
 * A ViewPager whose swiping can be switched off through scrollable, and whose page-change
 * animation can be given a fixed length by the scrollDuration attribute. When that duration is
 * positive, the constructor uses reflection to replace the pager's private mScroller with a
 * FixedSpeedScroller. That scroller animates linearly and always uses the configured duration.
 */
package li.yapp.sdk.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

import li.yapp.sdk.R

@Suppress("SpellCheckingInspection")
class YLLockableViewPager: ViewPager {
    /**
     * When false, both touch overrides return false without calling super, because &&
     * short-circuits, so the pager neither intercepts nor handles touches.
     */
    var scrollable: Boolean = true

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val attr = context.theme.obtainStyledAttributes(attrs, R.styleable.YLLockableViewPager, 0, 0)
        try {
            // A missing or zero value keeps the pager's default scroller.
            val duration = attr.getInteger(R.styleable.YLLockableViewPager_scrollDuration, 0)
            if(duration > 0) {
                settingScroller(duration)
            }
        } finally {
            attr.recycle()
        }
    }

    /**
     * Any failure, such as the field being absent or inaccessible, is caught as Throwable and
     * logged, leaving the existing scroller in place.
     */
    private fun setDuration(instance: ViewPager, duration: Int) {
        try {
            val viewpager = ViewPager::class.java

            //Instance などのフィールドにアクセスするための変数を生成
            val scroller = viewpager.getDeclaredField("mScroller")

            //アクセス権限を設定
            scroller.isAccessible = true

            scroller.set(instance, FixedSpeedScroller(getContext(), duration))

        } catch (e: Throwable) {
            Log.e(TAG, "[settingScroller][error] e.message=" + e.message, e)
        }
    }

    private fun settingScroller(duration : Int) = setDuration(this, duration)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    companion object {
        val TAG: String = YLLockableViewPager::class.java.simpleName
    }

    /**
     * Both startScroll overloads pass fixedDuration, so programmatic and swipe-driven page changes
     * take the same time.
     */
    private class FixedSpeedScroller constructor(context: Context, private val fixedDuration: Int) : Scroller(context, LinearInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int){
            super.startScroll(startX, startY, dx, dy, fixedDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int){
            super.startScroll(startX, startY, dx, dy, fixedDuration) // Ignore received duration, use fixed one instead
        }
    }
}
