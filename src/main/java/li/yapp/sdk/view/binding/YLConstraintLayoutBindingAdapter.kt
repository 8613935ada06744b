/*
 * Binding adapters that set ConstraintLayout parameters on a view; each one acts only when the
 * view's layoutParams are ConstraintLayout.LayoutParams and does nothing otherwise.
 */
package li.yapp.sdk.view.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

@BindingAdapter("layout_constraintVerticalBias", requireAll = true)
fun View.setLayoutConstraintVerticalBias(value: Float) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.run {
        verticalBias = value
        // Assigning the params back to the view requests a new layout, so the change takes effect.
        layoutParams = this
    }
}

@BindingAdapter("layout_constraintWidthPercent", requireAll = true)
fun View.setLayoutConstraintWidthPercent(value: Float) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.run {
        // Fraction of the parent's width, applied when the width is match-constraint.
        matchConstraintPercentWidth = value
        layoutParams = this
    }
}

/**
 * @see ConstraintLayout.LayoutParams.goneEndMargin
 */
@BindingAdapter("layout_goneMarginEnd", requireAll = true)
fun View.setLayoutGoneMarginEnd(value: Int) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.run {
        // Margin in pixels, used when the end-side constraint target is GONE.
        goneEndMargin = value
        layoutParams = this
    }
}
