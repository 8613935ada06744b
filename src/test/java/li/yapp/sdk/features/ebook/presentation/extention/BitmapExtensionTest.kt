/*
 * Checks Bitmap.combine with a 10x20 red page and a 6x10 blue page. Combining Right or Left puts
 * the pages side by side: the result is 16 wide and takes the taller page's height, and the
 * shorter page is centred with transparent pixels above and below it. Bottom stacks the second
 * page under the first.
 */
package li.yapp.sdk.features.ebook.presentation.extention

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BitmapExtensionTest {

    /**
     * A solid page of the given colour in ARGB_8888, so getPixel returns that exact colour value.
     */
    private fun page(width: Int, height: Int, color: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** A landscape spread: the second page goes beside the first, the shorter one centred. */
    @Test
    fun twoPagesMakeASpreadOnTheSideOfTheBinding() {
        val first = page(10, 20, Color.RED)
        val second = page(6, 10, Color.BLUE)

        val right = first.combine(second, CombineSide.Right)
        assertEquals(listOf(16, 20), listOf(right.width, right.height))
        // The blue page is 10 tall and centred in 20, so it covers rows 5 to 14; x 10 is its first
        // column, and rows 4 and 15 are transparent (0).
        assertEquals(listOf(Color.RED, Color.BLUE, 0, 0), listOf(right.getPixel(9, 10), right.getPixel(10, 10), right.getPixel(10, 4), right.getPixel(10, 15)))

        val left = first.combine(second, CombineSide.Left)
        // With Left the second page comes first: columns 0 to 5 are blue and column 6 is the first
        // red one.
        assertEquals(listOf(Color.BLUE, Color.RED), listOf(left.getPixel(5, 10), left.getPixel(6, 10)))

        val below = first.combine(second, CombineSide.Bottom)
        assertEquals(listOf(10, 30), listOf(below.width, below.height))
        // Stacked, blue starts at row 20. Being 6 wide and centred in 10, it covers columns 2 to
        // 7, so column 1 is transparent.
        assertEquals(listOf(Color.RED, Color.BLUE, 0), listOf(below.getPixel(5, 19), below.getPixel(5, 20), below.getPixel(1, 25)))
    }
}
