/*
 * Arranges child radio buttons in wrapping lines: horizontally they flow left to right and start a
 * new row at the right padding edge, and vertically they flow top to bottom and start a new column
 * at the bottom padding edge. onMeasure measures each child, computes its rectangle and stores it
 * in childBounds. onLayout only applies those stored rectangles, so it relies on a measure pass
 * for the current children. Only the wrapping dimension shrinks to the content under AT_MOST or
 * takes it under UNSPECIFIED; the other keeps the spec size.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.customview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import kotlin.math.max
import kotlin.math.min

/**
 * Radio Buttonを展開し、階層表示してくれるカスタムView
 */
class MultiLineRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {

    /**
     * Filled only in onMeasure and cleared at the start of each orientation branch; onLayout reads
     * it with !!, so a child without an entry here throws.
     */
    private val childBounds: MutableMap<View, Rect> = hashMapOf()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 算出に使用するwidthとheight
        var width: Int
        var height: Int

        // 親の幅予測値
        width = MeasureSpec.getSize(widthMeasureSpec)
        // Both dimensions start as the spec sizes and only the wrapping axis is changed below, so
        // under EXACTLY the spec size is kept.
        height = MeasureSpec.getSize(heightMeasureSpec)
        when (this.orientation) {
            HORIZONTAL -> {
                height = MeasureSpec.getSize(heightMeasureSpec)
                // 余白抜きの右端
                val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingRight

                // child群のwidthの最大値を決定
                val widthSpec = MeasureSpec.makeMeasureSpec(maxWidth - paddingLeft, MeasureSpec.getMode(widthMeasureSpec))
                // child群のheightの最大値を決定
                val heightSpec = MeasureSpec.makeMeasureSpec(height - (paddingBottom + paddingTop), MeasureSpec.getMode(heightMeasureSpec))

                var childLeft = paddingLeft // childの領域の左端
                var childTop = paddingTop // childの領域の上端
                var maxChildHeight = 0 // 行内のchildの最大のheight

                childBounds.clear()

                for (i in 0 until childCount) {
                    val child = getChildAt(i)

                    // 子の幅・高さを計測
                    measureChild(child, widthSpec, heightSpec)

                    // Example: spec width 300 and padding 10 on every side give maxWidth 290;
                    // three children 120 wide and 40 high get rights 130, 250, then 370, which
                    // passes 290, so the third moves to left 10, top 50, right 130.
                    var childRight = child.measuredWidth + childLeft

                    // muti-lineかを判定
                    if (childRight > maxWidth) {
                        // 次の行へ移動
                        childLeft = paddingLeft
                        childTop += maxChildHeight
                        childRight = child.measuredWidth + childLeft
                        // The new row's height starts from this child alone; if the very first
                        // child is too wide, maxChildHeight is still 0, so it stays on the first
                        // row.
                        maxChildHeight = child.measuredHeight
                    }
                    maxChildHeight = max(maxChildHeight, child.measuredHeight)
                    val childBottom = child.measuredHeight + childTop
                    childBounds[child] = Rect(childLeft, childTop, childRight, childBottom)

                    // 次の描画に向かって位置を更新
                    childLeft = childRight
                }

                // With the example above this is 10 + 50 + 40 = 100.
                val contentHeight = paddingBottom + (childTop + maxChildHeight)

                // 親の高さの影響を受ける場合は、合わせる
                when (MeasureSpec.getMode(heightMeasureSpec)) {
                    MeasureSpec.AT_MOST -> height = min(contentHeight, height)
                    MeasureSpec.UNSPECIFIED -> height = contentHeight
                }
            }
            VERTICAL -> {
                width = MeasureSpec.getSize(widthMeasureSpec)
                // 余白抜きの下端
                val maxHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingBottom

                // child群のwidthの最大値を決定
                val widthSpec = MeasureSpec.makeMeasureSpec(width - (paddingRight + paddingLeft), MeasureSpec.getMode(widthMeasureSpec))
                // child群のheightの最大値を決定
                val heightSpec = MeasureSpec.makeMeasureSpec(maxHeight - paddingTop, MeasureSpec.getMode(heightMeasureSpec))

                var childTop = paddingTop // childの領域の上端
                var childLeft = paddingLeft // childの領域の左端
                var maxChildWidth = 0 // 列内のchildの最大のwidth

                childBounds.clear()

                for (i in 0 until childCount) {
                    val child = getChildAt(i)

                    // 子の幅・高さを計測
                    measureChild(child, widthSpec, heightSpec)

                    // Mirrors the horizontal case on the other axis: a child whose bottom would
                    // pass maxHeight starts a new column, shifted right by the widest child of the
                    // previous column.
                    var childBottom = child.measuredHeight + childTop

                    // muti-lineかを判定
                    if (childBottom > maxHeight) {
                        // 次の列へ移動
                        childTop = paddingTop
                        childLeft += maxChildWidth
                        childBottom = child.measuredHeight + childTop
                        maxChildWidth = child.measuredWidth
                    }
                    maxChildWidth = max(maxChildWidth, child.measuredWidth)
                    val childRight = child.measuredWidth + childLeft
                    childBounds[child] = Rect(childLeft, childTop, childRight, childBottom)

                    // 次の描画に向かって位置を更新
                    childTop = childBottom
                }

                val contentWidth = paddingRight + (childLeft + maxChildWidth)

                // 親の幅の影響を受ける場合は、合わせる
                when (MeasureSpec.getMode(widthMeasureSpec)) {
                    MeasureSpec.AT_MOST -> width = min(contentWidth, width)
                    MeasureSpec.UNSPECIFIED -> width = contentWidth
                }
            }
        }

        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 子View群の位置決め
        for (i in 0 until childCount) {
            getChildAt(i).let { child ->
                // 子Viewに対して、表示領域を割り振る
                childBounds[child]!!.let { childBound ->
                    child.layout(childBound.left, childBound.top, childBound.right, childBound.bottom)
                }
            }
        }
    }
}
