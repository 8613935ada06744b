/*
 * Caps the measured height by rewriting the height spec before the normal LinearLayout measure
 * pass. setMaxHeight stores a new cap and requests a new layout so the cap takes effect.
 */
package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A LinearLayout that is never measured taller than its maximum height (none until setMaxHeight).
 */
class YLLinearLayoutWithMaxHeight @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var maxHeight = Int.MAX_VALUE

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = View.MeasureSpec.getSize(heightMeasureSpec)
        val limited = when (View.MeasureSpec.getMode(heightMeasureSpec)) {
            // With no height constraint, the cap becomes an AT_MOST bound, so shorter content
            // keeps its own height. Other modes keep their mode with the smaller size: EXACTLY 500
            // under a cap of 300 is measured as EXACTLY 300.
            View.MeasureSpec.UNSPECIFIED -> View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(minOf(size, maxHeight), View.MeasureSpec.getMode(heightMeasureSpec))
        }
        super.onMeasure(widthMeasureSpec, limited)
    }
}
