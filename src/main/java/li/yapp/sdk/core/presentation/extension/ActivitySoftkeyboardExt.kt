/*
 * Hides the soft keyboard, detects whether it is shown, and waits for it to open or close.
 * Detection treats a height gap between the window's root view and the content view as the
 * keyboard when the gap exceeds a dimension threshold. The one-shot helpers either run the
 * callback at once or register an OnSoftKeyBoardStateChangeListener as a global layout listener on
 * the decor view. That listener removes itself after the first matching event.
 */
package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import li.yapp.sdk.R

internal fun Activity.closeSoftwareKeyboard() {
    val target = currentFocus
    // With no focused view there is no window token to hide the keyboard for, so nothing happens.
    target?.let {
        val inputManager: InputMethodManager = getSystemService() ?: return
        inputManager.hideSoftInputFromWindow(target.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

internal fun Activity.addSoftKeyboardStateChangeListener(listener: OnSoftKeyBoardStateChangeListener) {
    window.decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

internal fun Activity.removeSoftKeyboardStateChangeListener(listener: OnSoftKeyBoardStateChangeListener) {
    window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
}

internal fun Activity.isSoftKeyboardShown(): Boolean {
    val rootView = findViewById<View>(android.R.id.content)
    // For example, a 1920 px root over a 1100 px content view gives a gap of 820, which counts as
    // shown when it is above the threshold.
    return rootView.rootView.height - rootView.height > resources.getDimensionPixelSize(R.dimen.activity_ext_soft_input_judge_threshold)
}

internal fun Activity.doOnSoftKeyboardOpened(callback: () -> Unit) {
    if (isSoftKeyboardShown()) {
        callback()
    } else {
        // lateinit lets the object refer to itself, so it can unregister inside its own callback.
        lateinit var softKeyBoardStateChangeListener: OnSoftKeyBoardStateChangeListener
        softKeyBoardStateChangeListener = object : OnSoftKeyBoardStateChangeListener(this) {
            override fun onOpened() {
                callback()
                removeSoftKeyboardStateChangeListener(softKeyBoardStateChangeListener)
            }
        }
        addSoftKeyboardStateChangeListener(softKeyBoardStateChangeListener)
    }
}

internal fun Activity.doOnSoftKeyboardClosed(callback: () -> Unit) {
    if (!isSoftKeyboardShown()) {
        callback()
    } else {
        lateinit var softKeyBoardStateChangeListener: OnSoftKeyBoardStateChangeListener
        softKeyBoardStateChangeListener = object : OnSoftKeyBoardStateChangeListener(this) {
            override fun onClosed() {
                callback()
                removeSoftKeyboardStateChangeListener(softKeyBoardStateChangeListener)
            }
        }
        addSoftKeyboardStateChangeListener(softKeyBoardStateChangeListener)
    }
}
