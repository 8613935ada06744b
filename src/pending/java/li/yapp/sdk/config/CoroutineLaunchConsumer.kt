package li.yapp.sdk.config

import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Adapts a suspend block to an Rx Consumer, ignoring the emitted value.
 */
private class CoroutineLaunchConsumer<T> private constructor(
        private val invoke: suspend CoroutineScope.() -> Unit
) : Consumer<T> {
    companion object {
        /**
         * Marks the action as used before redirecting, so the event is produced first.
         */
        val launchBoth: CoroutineLaunchConsumer<Any?> = CoroutineLaunchConsumer<Any?> {
            markActionUsed()
            redirectToActivityAction2()
        }

        val launchSingle:CoroutineLaunchConsumer<Any?>  = CoroutineLaunchConsumer<Any?> {
            redirectToActivityInstanceAction()
        }
    }

    override fun accept(response: T) {
        // Blocks the calling thread until the block finishes.
        runBlocking(block = invoke)
    }

}
