/*
 * Sizes a TextureView so that its height follows a stored aspect ratio. setAspectRatio and
 * setDisplaySize only store values and request a new layout. onMeasure then takes the display
 * width when one was set, else the offered width, and derives the height from the ratio, or keeps
 * the offered height while either side of the ratio is zero.
 */
package li.yapp.sdk.features.photoframe.presentation.view.customview

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.TextureView

/**
 * The camera preview of the photo frame screen: it keeps the camera picture's aspect ratio, fitting
 * its width to the display width given by setDisplaySize.
 */
class YLAutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs) {

    private var ratioWidth = 0
    private var ratioHeight = 0
    private var displayWidth = 0

    fun setAspectRatio(width: Int, height: Int) {
        // Zero is allowed and means no ratio, so onMeasure falls back to the parent's height.
        require(width >= 0 && height >= 0) { "Size cannot be negative." }
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    fun setDisplaySize(size: Point) {
        displayWidth = size.x
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A display width of zero means none was set, and the parent's width is used.
        val width = if (displayWidth > 0) displayWidth else MeasureSpec.getSize(widthMeasureSpec)
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec))
        } else {
            // Integer division truncates: a width of 1080 with ratioWidth 4 and ratioHeight 3
            // gives 1080*3/4 = 810, and with 3 and 4 gives 1440.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth)
        }
    }
}
