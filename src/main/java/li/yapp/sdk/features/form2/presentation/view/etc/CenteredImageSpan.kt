/*
 * Draws an ImageSpan's drawable centered on the text's font height instead of on the line bottom.
 * It fetches the drawable once and holds it in a weak reference, then shifts the top and bottom
 * that the base draw receives so the image sits midway in the font's top-to-bottom span.
 */
package li.yapp.sdk.features.form2.presentation.view.etc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * アイコン画像を表示するためのSpan
 * ドロワブルの中央をテキストと合わせる
 */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM) {

    private var drawableRef: WeakReference<Drawable>? = null

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val myDrawable = drawableRef?.get() ?: run {
            drawable.also { drawableRef = WeakReference(it) }
        }

        if (myDrawable != null) {
            val fontMetricsInt = paint.fontMetricsInt
            val fontHeight = fontMetricsInt.bottom - fontMetricsInt.top
            // Example: font height 40, drawable height 20, bottom 100 gives centerY 90, so the
            // bottom-aligned base draw places the image from 70 to 90.
            val centerY = bottom - (fontHeight - myDrawable.bounds.height()) / 2
            super.draw(canvas, text, start, end, x, centerY - myDrawable.bounds.height(), y, centerY, paint)
        }
    }
}
