/*
 * Joins two bitmaps into a new one drawn through a canvas, placing otherBitmap on the given side
 * of the receiver. Along the joining axis the two sizes add; across it the result takes the larger
 * size, and each image is centred in that span. The new bitmap uses the receiver's config.
 */
package li.yapp.sdk.features.ebook.presentation.extention

import android.graphics.Bitmap
import android.graphics.Canvas

fun Bitmap.combine(otherBitmap: Bitmap, side: CombineSide): Bitmap {

    val width = when (side) {
        CombineSide.Left,
        CombineSide.Right -> this.width + otherBitmap.width
        CombineSide.Top,
        CombineSide.Bottom -> this.width.coerceAtLeast(otherBitmap.width)
    }
    val height = when (side) {
        CombineSide.Left,
        CombineSide.Right -> this.height.coerceAtLeast(otherBitmap.height)
        CombineSide.Top,
        CombineSide.Bottom -> this.height + otherBitmap.height
    }
    val combinedBitmap = Bitmap.createBitmap(width, height, this.config)
    val canvas = Canvas(combinedBitmap)

    when (side) {
        CombineSide.Left -> {
            // Example: receiver 100x50, other 40x80 gives 140x80; the receiver is drawn at x=40,
            // y=15 and the other at x=0, y=0.
            canvas.drawBitmap(this, otherBitmap.width.toFloat(), (height - this.height) / 2f, null)
            canvas.drawBitmap(otherBitmap, 0f, (height - otherBitmap.height) / 2f, null)
        }
        CombineSide.Right -> {
            canvas.drawBitmap(this, 0f, (height - this.height) / 2f, null)
            canvas.drawBitmap(otherBitmap, this.width.toFloat(), (height - otherBitmap.height) / 2f, null)
        }
        CombineSide.Top -> {
            // Top puts the other bitmap above, so the receiver is pushed down by the other's
            // height.
            canvas.drawBitmap(this, (width - this.width) / 2f, otherBitmap.height.toFloat(), null)
            canvas.drawBitmap(otherBitmap, (width - otherBitmap.width) / 2f, 0f, null)
        }
        CombineSide.Bottom -> {
            canvas.drawBitmap(this, (width - this.width) / 2f, 0f, null)
            canvas.drawBitmap(otherBitmap, (width - otherBitmap.width) / 2f, this.height.toFloat(), null)
        }
    }

    return combinedBitmap
}
