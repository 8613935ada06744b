/*
 * Checks that EventFlow delivers every produced event, in order, to two collectors running on
 * Dispatchers.Main. It also checks that produceEvent returns from inside runBlocking on the main
 * thread before those collectors have run.
 */
package li.yapp.sdk.event

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventFlowTest {

    @Test
    fun eventsProducedOnTheMainThreadReachEveryCollectorThere() {
        val flow = EventFlow<YLReloadFragmentEvent>()
        val first = mutableListOf<Boolean>()
        val second = mutableListOf<Boolean>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { flow.events.collect { first.add(it.showUpdateMessage) } }
        scope.launch { flow.events.collect { second.add(it.showUpdateMessage) } }
        // Runs the main looper so both collectors are subscribed before the first event is
        // produced.
        shadowOf(Looper.getMainLooper()).idle()

        // The collectors run on the main thread, which runBlocking holds: producing must not wait
        // for them.
        runBlocking {
            flow.produceEvent(YLReloadFragmentEvent(true))
            flow.produceEvent(YLReloadFragmentEvent(false))
        }
        // The collectors' queued work runs only now, after both events have been produced.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true, false), first)
        assertEquals(listOf(true, false), second)
        // Cancelling the scope stops both collectors.
        scope.cancel()
    }
}
