package li.yapp.sdk.core.presentation.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import li.yapp.sdk.support.YLGlideSupport

class YLRepeatImageView : AppCompatImageView {

    private var backgroundImage: Bitmap? = null

    private var repeatEnabled: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    companion object {
        val TAG: String = YLRepeatImageView::class.java.simpleName
    }

    private fun drawRepeatedBackground() {
        // With no measured size there is nothing to draw, and creating a 0x0 bitmap would throw.
        if (0 == width || 0 == height) {
            setImageDrawable(null)
            return
        }

        var drawable: BitmapDrawable? = null

        backgroundImage?.let { image ->
            if (0 == image.width || 0 == image.height) return@let

            // The image is scaled to the view width with its aspect ratio kept, and integer
            // division floors the height, which is kept at 1 px or more. For example, a 200x100
            // image in a 400 px wide view gives a 400x200 tile.
            val bitmap = Bitmap.createScaledBitmap(
                image,
                width, (image.height * width / image.width).coerceAtLeast(1),
                false
            )
            val drawnBitmap = Bitmap.createBitmap(
                width, height,
                Bitmap.Config.ARGB_8888
            )
            // One extra tile covers the remainder. For example, a height of 500 with a 200 px tile
            // gives 1 + 2 = 3 tiles at y 0, 200 and 400, and the canvas clips the last one.
            val repeatCount =
                if (repeatEnabled)
                    (1 + drawnBitmap.height / bitmap.height)
                else 1

            val canvas = Canvas(drawnBitmap)

            for (i in 0 until repeatCount) {
                canvas.drawBitmap(bitmap, 0f, (bitmap.height * i).toFloat(), null)
            }
            drawable = BitmapDrawable(resources, drawnBitmap)
        }
        // A null drawable, from a missing or empty image, clears the view.
        setImageDrawable(drawable)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The tile size depends on the width, so every resize redraws from the source bitmap.
        drawRepeatedBackground()
    }

    /**
     * Sets image url and repeat property.
     * If given `url` is empty, removes background.
     *
     * @param url [String] Url of source image.
     * @param repeat [Boolean] background image repeat.
     */
    fun setRepeatImage(url: String, repeat: Boolean) {
        // This is stored before the empty check, so the next redraw uses it even when clearing.
        repeatEnabled = repeat
        val context: Context = context ?: return
        if (url.isEmpty()) {
            backgroundImage = null
            drawRepeatedBackground()
            return
        }
        YLGlideSupport.with(context)
            .load(url,
                object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        backgroundImage = bitmap
                        drawRepeatedBackground()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // NOP
                    }
                })
    }
}
