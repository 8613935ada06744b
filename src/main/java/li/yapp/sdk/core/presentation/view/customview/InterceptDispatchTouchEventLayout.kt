/*
 * Offers every touch event to a stored listener before children see it; a true return consumes the
 * event, otherwise normal FrameLayout dispatch runs.
 */
package li.yapp.sdk.core.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptDispatchTouchEventLayout : FrameLayout {
    private var touchListener: OnTouchListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (touchListener != null && touchListener!!.onTouch(this, ev)) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    /**
     * The listener is kept here, not passed to super, so it runs only from dispatchTouchEvent.
     */
    override fun setOnTouchListener(onTouchListener: OnTouchListener?) {
        this.touchListener = onTouchListener
    }
}
