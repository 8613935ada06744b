package li.yapp.sdk.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLImageUtilTest {

    @Test
    fun theSizeIsReadFromTheUrlOnlyWhenItCarriesBothSides() {
        val context = RuntimeEnvironment.getApplication()
        // Only the w and h query values are read; other parameters are ignored. The result is null
        // when either is missing, not a number, or zero.
        assertEquals(YLImageUtil.Size(640, 480), YLImageUtil.parseImageUrlToSize(context, "https://h/i.png?x=1&w=640&h=480"))
        assertNull(YLImageUtil.parseImageUrlToSize(context, "https://h/i.png?w=640"))
        assertNull(YLImageUtil.parseImageUrlToSize(context, "https://h/i.png?w=640&h=abc"))
        assertNull(YLImageUtil.parseImageUrlToSize(context, "https://h/i.png?w=0&h=480"))
        assertNull(YLImageUtil.parseImageUrlToSize(context, "https://h/i.png"))
    }
}
