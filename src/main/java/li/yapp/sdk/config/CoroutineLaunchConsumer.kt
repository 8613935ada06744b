/*
 * Wraps a suspending block as an RxJava Consumer that ignores the value it receives. The two
 * factories choose the block: launchBoth marks the action used and then runs a new
 * RedirectReloadCouponLambda, while launchSingle only runs a RedirectFavoriteSaveLambda.
 */
package li.yapp.sdk.config

import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

internal class CoroutineLaunchConsumer<T> private constructor(
        private val invoke: suspend CoroutineScope.() -> Unit
) : Consumer<T> {
    companion object {
        fun <T> launchBoth(): CoroutineLaunchConsumer<T> = CoroutineLaunchConsumer {
            markActionUsed()
            RedirectReloadCouponLambda()()
        }

        fun <T> launchSingle(): CoroutineLaunchConsumer<T> = CoroutineLaunchConsumer {
            RedirectFavoriteSaveLambda()()
        }
    }

    override fun accept(response: T) {
        // runBlocking blocks the calling thread until the block finishes, including any suspension
        // inside it.
        runBlocking(block = invoke)
    }

}
