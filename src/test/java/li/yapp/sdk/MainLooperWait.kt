package li.yapp.sdk

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper until [done] holds: each round idles it (or moves its clock on by [step]), then sleeps
 * [pauseMs] so that work of other threads (the stand-in's answers) can arrive. After [rounds] rounds it fails with
 * [failure] when one is given, else it returns and leaves the caller's assertions to tell.
 */
fun waitForMainLooper(rounds: Int, pauseMs: Long, step: Duration? = null, failure: String? = null, done: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    repeat(rounds) {
        // idleFor also runs delayed tasks due within step, which idle alone leaves waiting.
        if (step == null) looper.idle() else looper.idleFor(step)
        // Checked before sleeping, so a condition met at once costs no pause.
        if (done()) return
        Thread.sleep(pauseMs)
    }
    if (failure != null) throw AssertionError(failure)
}

/** [waitForMainLooper] for a value: the first that [get] gives that is not null, or null after [rounds] rounds. */
fun <T> awaitOnMainLooper(rounds: Int, pauseMs: Long, step: Duration? = null, get: () -> T?): T? {
    var value: T? = null
    // Keeps the last value from get: not null only if the wait ended because of it, and null when
    // rounds is 0.
    waitForMainLooper(rounds, pauseMs, step) { get().also { value = it } != null }
    return value
}
