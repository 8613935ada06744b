/*
 * Lays out visible children left to right in rows, wrapping to a new row when the next child would
 * pass the content width, with minMargin pixels between neighbours and between rows. onMeasure
 * measures each child and walks the same wrapping pass to find the total height. onLayout walks
 * the children again with those measured sizes to place them, so a change to the wrapping test in
 * one method needs the same change in the other. GONE children take no space in either pass.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import li.yapp.sdk.R

class YLHistoryLayout: ViewGroup {
    /**
     * Gap in pixels used both horizontally between children and vertically between rows. It is
     * read from the minMargin attribute with a default of 0, and the one-argument constructor
     * leaves it at 0.
     */
    private var minMargin: Int = 0

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet) : this (context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        //アトリビュートの読み込み
        val theme = context.theme
        val a = theme.obtainStyledAttributes(attrs, R.styleable.YLHistoryLayout, 0, 0)
        try {
            minMargin = a.getDimensionPixelSize(R.styleable.YLHistoryLayout_minMargin, 0)
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the dimension
            // throws.
            a.recycle()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //座標の計算
        val maxWidth = r - l - paddingStart - paddingEnd
        val numChildren = childCount
        var x = 0
        var y = 0
        var rowHeight = 0
        var i = 0
        while (i < numChildren) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                rowHeight = Math.max(childHeight, rowHeight)
                // A child wider than maxWidth on an empty row stays on that row.
                if (x > 0 && x + childWidth > maxWidth) {
                    y += rowHeight + minMargin
                    x = 0
                    rowHeight = childHeight
                }
                child.layout(paddingLeft + x, paddingTop + y,
                        paddingLeft + x + childWidth,
                        paddingTop + y + childHeight)
                x += childWidth + minMargin
            }
            i++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //サイズを仮測定
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = widthSize - paddingStart - paddingEnd
        val count = childCount
        var x = 0
        var y = 0
        var rowHeight = 0
        var i = 0
        while (i < count) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                // Each child is measured against the parent's own specs and its layout params,
                // with no padding subtracted.
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.layoutParams.width),
                        getChildMeasureSpec(heightMeasureSpec, 0, child.layoutParams.height))
                val childw = child.measuredWidth
                rowHeight = Math.max(child.measuredHeight, rowHeight)
                if (x > 0 && x + childw > maxWidth) {
                    y += rowHeight + minMargin
                    x = 0
                }
                x += childw + minMargin
            }
            i++
        }
        // Height is the top of the last row plus its tallest child plus vertical padding, so with
        // no visible children it is just the padding. Width is taken from the spec whatever its
        // mode.
        setMeasuredDimension(widthSize, y + rowHeight + paddingTop + paddingBottom)
    }
}
