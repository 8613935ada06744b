package li.yapp.sdk.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * One kind of app-wide event: [produceEvent] hands an event to every collector of [events].
 * The buffer is unbounded, so producing never suspends, even from runBlocking on the main thread
 * while a collector waits for that thread; an event produced while nobody collects is dropped.
 */
class EventFlow<T> {
    /**
     * The extra capacity of Int.MAX_VALUE means emit never suspends. Replay is 0, so a collector
     * that starts later misses earlier events.
     */
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = Int.MAX_VALUE)

    val events: SharedFlow<T> = flow.asSharedFlow()

    suspend fun produceEvent(event: T) {
        flow.emit(event)
    }
}
