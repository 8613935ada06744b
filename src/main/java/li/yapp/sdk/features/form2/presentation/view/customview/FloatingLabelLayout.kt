/*
 * A FrameLayout that paints a text label over its children and moves it between a collapsed state
 * at the top and an expanded state centred vertically in the content area. Views added from
 * outside are redirected into an inner container whose top padding leaves room for the collapsed
 * label. collapse and expand animate the labelTextSize and labelOffsetY properties, and
 * dispatchDraw paints the label from those two values after the children. Focus changes drive the
 * switch between states, while a pre-draw callback and onLayout snap the label into place without
 * animation.
 */
package li.yapp.sdk.features.form2.presentation.view.customview

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.view.doOnPreDraw

class FloatingLabelLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
                                                                                 attrs,
                                                                                 defStyleAttr)

    var label: String? = null
    private var collapsed = true
    /**
     * ラベルをcollapse状態のまま維持したい場合に利用する
     */
    var lockCollapsed: Boolean = false
        set(value) {
            field = value
            // Turning the lock on while expanded collapses the label at once; turning it off does
            // not expand it, so the label waits for the next focus change.
            if (value && !collapsed) {
                collapse(false)
            }
        }
    var labelTextColor: Int = Color.BLACK

    var collapsedLabelTextSize: Float = 12f
        set(value) {
            field = value
            // Top padding equals the collapsed text's ascent, so children start just below a label
            // drawn at offset 0.
            textPaint.textSize = spToPx(value)
            container.setPadding(0,
                                 -textPaint.ascent().toInt(),
                                 0, 0)
        }

    var expandLabelTextSize: Float = 16f
        set(value) {
            field = value
            textPaint.textSize = spToPx(value)
            // Full line height at the expanded size; expand subtracts it from the content height
            // to centre the label.
            labelHeight = (textPaint.descent() - textPaint.ascent()).toInt()
        }

    /**
     * The animator looks these accessors up by the name "labelTextSize", so Keep stops code
     * shrinkers from removing or renaming them; invalidate redraws each animation frame.
     */
    @get:Keep
    @set:Keep
    var labelTextSize: Float = spToPx(16F)
        set(value) {
            field = value
            invalidate()
        }

    private var labelHeight = 0

    @Keep
    @get:Keep
    @set:Keep
    var labelOffsetY: Int = 0

    private val textPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
    }

    private val container = FrameLayout(context)

    init {
        addView(container)
    }

    private fun spToPx(value: Float) = value * context.resources.displayMetrics.scaledDensity

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The inner container is the only direct child; every other view is placed inside it.
        if (child != this.container) {
            container.addView(child, index, params)
        } else {
            super.addView(child, index, params)
        }
    }

    /**
     * Stays false until a label is first painted, so state changes before then take effect with
     * zero duration.
     */
    private var labelDrawn = false

    fun collapse(animate: Boolean) {
        // TODO 各FloatingLabelLayoutごとにアニメーション値を変える
        collapsed = true

        val labelTextSizeAnimation: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("labelTextSize", spToPx(collapsedLabelTextSize))

        val labelOffsetAnimation: PropertyValuesHolder = PropertyValuesHolder.ofInt("labelOffsetY",
                                                                                    0)

        ObjectAnimator.ofPropertyValuesHolder(this,
                                              labelTextSizeAnimation,
                                              labelOffsetAnimation).apply {
            duration = if (animate && labelDrawn) 167 else 0
            setAutoCancel(true)
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        label?.let { label ->
            textPaint.color = labelTextColor
            textPaint.textSize = labelTextSize
            canvas.drawText(label, 0, label.length,
                            paddingLeft.toFloat(),
                            labelOffsetY + paddingTop - textPaint.ascent(), textPaint)
            labelDrawn = true
        }
    }

    fun expand(animate: Boolean) {
        // TODO 各FloatingLabelLayoutごとにアニメーション値を変える
        collapsed = false
        textPaint.textSize = spToPx(expandLabelTextSize)


        val labelTextSizeAnimation: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("labelTextSize", spToPx(expandLabelTextSize))

        // Example: height 100, no padding and labelHeight 20 give an offset of 40. Height is 0
        // before layout, which is why onLayout calls expand again.
        val labelOffset = (height - paddingTop - paddingBottom - labelHeight) / 2
        val labelOffsetAnimation: PropertyValuesHolder =
            PropertyValuesHolder.ofInt("labelOffsetY",
                                       labelOffset)

        ObjectAnimator.ofPropertyValuesHolder(this,
                                              labelTextSizeAnimation,
                                              labelOffsetAnimation).apply {
            duration = if (animate && labelDrawn) 167 else 0

            setAutoCancel(true)
            start()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Recentres the expanded label after the size changes.
        if (changed && !collapsed) expand(false)
    }

    init {
        viewTreeObserver.addOnGlobalFocusChangeListener { _, _ ->
            if (hasFocus()) {
                if (!collapsed) {
                    collapse(true)
                }
            } else if (collapsed && !lockCollapsed) {
                expand(true)
            }
        }

        // Snaps the label to its current state before the first frame.
        doOnPreDraw {
            if (collapsed) {
                collapse(false)
            } else {
                expand(false)
            }
        }
    }

    companion object
}
