package li.yapp.sdk.view.custom

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLLottieSwitchViewTest {

    @Test
    fun aTapFlipsTheSwitchBeforeTheListenerHearsOfIt() {
        val switch = YLLottieSwitchView(RuntimeEnvironment.getApplication())
        val seen = mutableListOf<Boolean>()
        switch.setOnClickListener { seen += (it as YLLottieSwitchView).isSwitchOn }
        val now = SystemClock.uptimeMillis()

        // A down event alone is no click.
        switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertTrue(seen.isEmpty())
        // Each up counts as a tap. The listener already sees the flipped state: true after the
        // first tap, false after the second.
        switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(listOf(true, false), seen)

        // Without loaded animations the state is only stored.
        switch.changeSwitchStatus(true)
        assertTrue(switch.isSwitchOn)
        // Child 0 stays visible after the state is stored.
        assertEquals(View.VISIBLE, switch.getChildAt(0).visibility)
    }
}
