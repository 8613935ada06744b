package li.yapp.sdk.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YLColorUtilTest {

    @Test
    fun onlyTheAlphaChangesAndStaysWithinOpaqueAndTransparent() {
        // The new alpha is factor × 255, so 0.4 gives 102 = 0x66. The old alpha plays no part, and
        // the RGB bits are kept.
        assertEquals(0x66123456, YLColorUtil.changeAlpha(0xFF123456.toInt(), 0.4f))
        // Factors outside 0..1 are clamped: 1.5 acts as 1 and gives 0xFF, and -1 acts as 0.
        assertEquals(0xFF123456.toInt(), YLColorUtil.changeAlpha(0x00123456, 1.5f))
        assertEquals(0x00123456, YLColorUtil.changeAlpha(0xFF123456.toInt(), -1f))
    }
}
