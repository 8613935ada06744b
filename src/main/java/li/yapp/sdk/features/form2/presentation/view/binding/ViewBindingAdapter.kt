/*
 * Data binding adapters that build a view's background from BackgroundShapeAppearance values.
 * setBackgroundShape registers a global-layout listener that builds a new StateListDrawable on
 * each layout pass, and it also runs that listener once straight away. The drawable uses the
 * focused appearance for the focused and selected states and the plain appearance otherwise.
 * createDrawable makes each state's shape: a fill, an optional border, and corners given either in
 * pixels or as a fraction of the view's size. It can also wrap the shape in a LayerDrawable to add
 * an underline. applyCornerRadius turns the corner set into radii.
 */
package li.yapp.sdk.features.form2.presentation.view.binding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.databinding.BindingAdapter
import java.util.EnumSet
import kotlin.math.min
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance

/**
 * When the set holds every corner, one radius is used. Otherwise cornerRadii takes eight values,
 * as x/y pairs for top-left, top-right, bottom-right and bottom-left. Missing corners get 0, and
 * an empty set squares all of them.
 */
internal fun GradientDrawable.applyCornerRadius(corners: EnumSet<BackgroundShapeAppearance.Corner>, pixelValue: Float) {
    if (corners.containsAll(EnumSet.allOf(BackgroundShapeAppearance.Corner::class.java))) {
        cornerRadius = pixelValue
    } else {
        cornerRadii = floatArrayOf(
            if (corners.contains(BackgroundShapeAppearance.Corner.TopLeft)) pixelValue else 0f,
            if (corners.contains(BackgroundShapeAppearance.Corner.TopLeft)) pixelValue else 0f,
            if (corners.contains(BackgroundShapeAppearance.Corner.TopRight)) pixelValue else 0f,
            if (corners.contains(BackgroundShapeAppearance.Corner.TopRight)) pixelValue else 0f,
            if (corners.contains(BackgroundShapeAppearance.Corner.BottomRight)) pixelValue else 0f,
            if (corners.contains(BackgroundShapeAppearance.Corner.BottomRight)) pixelValue else 0f,
            if (corners.contains(BackgroundShapeAppearance.Corner.BottomLeft)) pixelValue else 0f,
            if (corners.contains(BackgroundShapeAppearance.Corner.BottomLeft)) pixelValue else 0f
        )
    }
}

private fun createDrawable(appearance: BackgroundShapeAppearance, rootView: View): Drawable {
    var drawable: Drawable = GradientDrawable().apply {
        setColor(ColorStateList.valueOf(appearance.color))
        // The border is skipped when its width isn't positive or its color is 0.
        if (appearance.border.width > 0 && appearance.border.color != 0) {
            setStroke(appearance.border.width, appearance.border.color)
        }
        if (appearance.cornerRadius.isSet) {
            when (appearance.cornerRadius) {
                is BackgroundShapeAppearance.CornerRadius.Pixel -> {
                    applyCornerRadius(
                        appearance.corners,
                        appearance.cornerRadius.value.toFloat()
                    )
                }
                is BackgroundShapeAppearance.CornerRadius.Percent -> {
                    // The view's size is known only after layout with no layout pending. Before
                    // that, the radius is set later by the listener below.
                    if (rootView.isLaidOut && !rootView.isLayoutRequested) {
                        applyCornerRadius(
                            appearance.corners,
                            min(rootView.height, rootView.width).minus(appearance.border.width).div(2) * appearance.cornerRadius.value
                        )
                    } else {
                        // Percent radius depends on the view size, so wait for the next layout pass
                        rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                // Removed at once, so the radius is set on only the first layout
                                // change.
                                v.removeOnLayoutChangeListener(this)
                                applyCornerRadius(
                                    appearance.corners,
                                    min(rootView.height, rootView.width).minus(appearance.border.width).div(2) * appearance.cornerRadius.value
                                )
                            }
                        })
                    }
                }
            }
        }
    }
    if (appearance.underline.width > 0 && appearance.underline.color != 0) {
        drawable = LayerDrawable(
            arrayOf(
                drawable,
                GradientDrawable().apply {
                    setStroke(appearance.underline.width, appearance.underline.color)
                }
            )
        ).apply {
            // Layer 0, the fill, is inset at the bottom by the underline width, which leaves a
            // strip for the underline.
            setLayerInset(
                0,
                0,
                0,
                0,
                appearance.underline.width
            )
            // Negative insets push layer 1's left, top and right stroke edges outside the bounds.
            // Only its bottom edge shows, as the underline.
            setLayerInset(
                1,
                -appearance.underline.width,
                -appearance.underline.width,
                -appearance.underline.width,
                0
            )
        }
    }
    return drawable
}

@BindingAdapter("backgroundShape", "backgroundShapeFocused", requireAll = false)
internal fun View.setBackgroundShape(
    appearance: BackgroundShapeAppearance? = null,
    focusedAppearance: BackgroundShapeAppearance? = null
) {
    // Removes the earlier listener and clears its tag before a new listener is stored, so a
    // rebinding doesn't leave the old appearance rebuilding the background.
    (getTag(R.id.viewSetBackgroundShapeOnGlobalLayoutListener) as? ViewTreeObserver.OnGlobalLayoutListener)?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
    setTag(R.id.viewSetBackgroundShapeOnGlobalLayoutListener, null)
    // With no appearance given, the background is removed. The old listener is already gone, so
    // nothing puts it back.
    if (appearance == null && focusedAppearance == null) {
        background = null
    } else {
        val rootView = this
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val drawable = StateListDrawable()
                if (focusedAppearance != null) {
                    val focusedDrawable = createDrawable(focusedAppearance, rootView)
                    // Focused and selected are added before the empty state set. StateListDrawable
                    // uses the first entry that matches, and the empty set matches any state.
                    drawable.addState(intArrayOf(android.R.attr.state_focused), focusedDrawable)
                    drawable.addState(intArrayOf(android.R.attr.state_selected), focusedDrawable)
                }
                if (appearance != null) {
                    drawable.addState(
                        intArrayOf(),
                        createDrawable(appearance, rootView)
                    )
                }
                // Each layout pass gives a new drawable, so a percent radius follows the current
                // size.
                background = drawable
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        // The tag keeps the listener so the next call to this adapter can unregister it.
        setTag(R.id.viewSetBackgroundShapeOnGlobalLayoutListener, listener)
        // Run at once so a background is set before the first layout.
        listener.onGlobalLayout()
    }
}
