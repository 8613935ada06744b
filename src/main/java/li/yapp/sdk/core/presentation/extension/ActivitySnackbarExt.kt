/*
 * Builds Snackbars for an activity and lifts them above the tab bar when the tab bar would cover
 * them. It also offers variants with a reload action or a network warning. Every variant goes
 * through the String-based makeSnackbar, which makes the tab-bar adjustment. The network warning
 * records its current target in the application's warningTarget. This lets a tab-bar warning block
 * all other warnings. Pressing reload or dismissing the warning resets the target to NONE.
 */
package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.view.activity.YLMainActivity

internal fun Activity.makeSnackbar(
    view: View,
    @StringRes messageId: Int = R.string.no_data_found,
    duration: Int = Snackbar.LENGTH_LONG
): Snackbar {
    val text = getString(messageId)
    return makeSnackbar(view, text, duration)
}

internal fun Activity.makeSnackbar(
    view: View,
    message: String,
    duration: Int = Snackbar.LENGTH_LONG
): Snackbar {
    val snackbar = Snackbar.make(view, message, duration)

    // タブバーが表示されている場合はタブバーに重ならないようスナックバーのマージンを調整
    if (this is YLMainActivity && isTabBarShown()) {
        val rootView = findViewById<View>(android.R.id.content)
        // Adjusts only when the anchor view ends at the bottom of the content root, because only
        // then does the tab bar overlap the Snackbar.
        if (view.bottom == rootView.bottom) {
            val tabBarPaddingBottom = resources.getDimension(R.dimen.tabbar_height).toInt()
            var sysDecorPaddingBottom = 0

            // Android10以上ではシステムウィンドウ下部のインセット分を差し引く
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rootView.rootWindowInsets?.let {
                    val inset = WindowInsetsCompat.toWindowInsetsCompat(it)
                    sysDecorPaddingBottom = inset.systemWindowInsetBottom
                }
            }

            snackbar.view.let { snackbarView ->
                val snackbarPaddingBottom = sysDecorPaddingBottom
                // Runs once, just before the first draw, after Snackbar has set up its own layout.
                // For example, a 56 px tab bar with a 48 px bottom inset moves the Snackbar up by
                // 8 px.
                OneShotPreDrawListener.add(snackbarView) {
                    if (snackbarView.layoutParams is ViewGroup.MarginLayoutParams) {
                        val layoutParams =
                            snackbarView.layoutParams as ViewGroup.MarginLayoutParams
                        // Adding to the existing value keeps the margin that Snackbar already set.
                        layoutParams.bottomMargin += tabBarPaddingBottom - snackbarPaddingBottom
                        snackbarView.layoutParams = layoutParams
                    } else {
                        // If the view has no margin params, its bottom padding grows by the same
                        // amount instead.
                        snackbarView.setPadding(
                            snackbarView.paddingLeft,
                            snackbarView.paddingTop,
                            snackbarView.paddingRight,
                            snackbarView.paddingBottom + tabBarPaddingBottom - snackbarPaddingBottom
                        )
                    }
                }
            }
        }
    }
    return snackbar
}

internal fun Activity.makeRequestErrorSnackbar(view: View, listener: View.OnClickListener): Snackbar {
    // Uses the same no-data text as the default message and adds a reload action.
    return makeActionSnackbar(view, R.string.no_data_found, R.string.common_text_reload, listener)
}

internal fun Activity.makeNetworkWarningSnackbar(
    application: YLApplication,
    view: View,
    target: SnackbarWarningTarget,
    listener: View.OnClickListener
): Snackbar? {
    val makeSnack = {
        makeSnackbar(view, R.string.network_warning_message, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(R.string.common_text_reload) {
                // Cleared before the listener runs, so the reload can request a new warning.
                application.warningTarget = SnackbarWarningTarget.NONE
                listener.onClick(it)
            }
            addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Reset on every kind of dismissal, including a swipe, a timeout or being
                    // replaced, so later warnings are not blocked.
                    application.warningTarget = SnackbarWarningTarget.NONE
                    super.onDismissed(transientBottomBar, event)
                }
            })
        }
    }

    // Example: while the recorded target is CHILD_FRAGMENT, both a PARENT_FRAGMENT request and
    // another CHILD_FRAGMENT request show a new Snackbar. A recorded PARENT_FRAGMENT blocks both
    // fragment targets.
    return when {
        // Every target, TAB_BAR included, gets null while a tab-bar warning is recorded.
        application.warningTarget == SnackbarWarningTarget.TAB_BAR -> null
        target == SnackbarWarningTarget.TAB_BAR -> {
            application.warningTarget = target
            makeSnack()
        }
        target == SnackbarWarningTarget.CHILD_FRAGMENT ->
            if (application.warningTarget != SnackbarWarningTarget.PARENT_FRAGMENT) {
                application.warningTarget = target
                makeSnack()
            } else null
        target == SnackbarWarningTarget.PARENT_FRAGMENT ->
            if (application.warningTarget != SnackbarWarningTarget.PARENT_FRAGMENT) {
                application.warningTarget = target
                makeSnack()
            } else null
        else -> null
    }
}

internal fun Activity.makeActionSnackbar(
    view: View,
    @StringRes messageId: Int,
    @StringRes actionTextId: Int,
    listener: View.OnClickListener
): Snackbar {
    // The indefinite duration keeps the Snackbar on screen until the action is pressed or the
    // Snackbar is dismissed.
    return makeSnackbar(view, messageId, Snackbar.LENGTH_INDEFINITE).apply {
        setAction(actionTextId, listener)
    }
}
