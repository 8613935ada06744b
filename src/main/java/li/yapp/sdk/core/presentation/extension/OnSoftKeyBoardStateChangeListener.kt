package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.view.ViewTreeObserver

/**
 * Told on each layout of the activity's window whether the soft keyboard has opened or closed since the
 * last one.
 */
internal abstract class OnSoftKeyBoardStateChangeListener(
    private val activity: Activity
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Read at construction, so the first layout reports nothing unless the state has changed
     * since.
     */
    private var shown = activity.isSoftKeyboardShown()

    open fun onOpened() {}

    open fun onClosed() {}

    override fun onGlobalLayout() {
        // Only a change is reported; repeated layouts in the same state stay silent.
        val nowShown = activity.isSoftKeyboardShown()
        if (nowShown != shown) {
            shown = nowShown
            if (nowShown) onOpened() else onClosed()
        }
    }
}
