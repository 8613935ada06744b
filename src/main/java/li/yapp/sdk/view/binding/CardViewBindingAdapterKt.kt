/*
 * Data-binding adapters for CardView: one keeps the corner radius at a fraction of the card's
 * shorter side, recomputed before every draw, and one sets elevation from a dp value.
 */
package li.yapp.sdk.view.binding

import android.util.TypedValue
import android.view.ViewTreeObserver.OnPreDrawListener
import androidx.cardview.widget.CardView
import androidx.databinding.BindingAdapter
import kotlin.math.min
import li.yapp.sdk.R

@BindingAdapter("cardViewCardCornerRadiusPercent")
fun CardView.setCardCornerRadiusPercent(percent: Float) {
    (getTag(R.id.cardViewCardCornerRadiusPercentOnPreDrawListener) as? OnPreDrawListener)?.let { listener ->
        viewTreeObserver.removeOnPreDrawListener(listener)
    }

    // The previous listener, if any, was just detached, so rebinding never leaves two listeners
    // setting the radius.
    setTag(R.id.cardViewCardCornerRadiusPercentOnPreDrawListener, null)

    if (percent > 0f) {
        val listener = object : OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // For example, percent 0.5 on a 200x100 card gives radius 50.
                val newRadius = percent * min(width, height)
                if (radius != newRadius) {
                    radius = newRadius
                }
                return true
            }
        }

        viewTreeObserver.addOnPreDrawListener(listener)
        setTag(R.id.cardViewCardCornerRadiusPercentOnPreDrawListener, listener)
    } else {
        radius = 0f
    }
}

@BindingAdapter("cardViewCardElevationDp")
fun CardView.setCardElevationDp(dp: Float?) {
    if (dp == null) {
        return
    }

    // Converts dp to pixels with the display density, e.g. 4 at density 2.0 gives 8; a null dp
    // leaves elevation unchanged.
    cardElevation = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
    )
}
