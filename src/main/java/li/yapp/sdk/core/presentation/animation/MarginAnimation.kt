/*
 * Moves a view by interpolating its left and top margins linearly and writing the layout params
 * back on each frame. It does nothing when the params are not MarginLayoutParams. willChangeBounds
 * is true because the view's layout position changes.
 */
package li.yapp.sdk.core.presentation.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Moves a view by animating its left and top margins from one value to another.
 */
class MarginAnimation(
    private val view: View,
    private val fromLeftMargin: Int,
    private val toLeftMargin: Int,
    private val fromTopMargin: Int,
    private val toTopMargin: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.leftMargin = fromLeftMargin + ((toLeftMargin - fromLeftMargin) * interpolatedTime).toInt()
            params.topMargin = fromTopMargin + ((toTopMargin - fromTopMargin) * interpolatedTime).toInt()
            view.layoutParams = params
        }
    }

    override fun willChangeBounds(): Boolean = true
}
