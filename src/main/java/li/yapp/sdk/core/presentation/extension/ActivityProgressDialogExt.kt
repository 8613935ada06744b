/*
 * Shows and hides one loading dialog, found through its class-name tag, and dismisses it when the
 * activity is destroyed. Showing the dialog registers a shared lifecycle observer. Hiding it,
 * either by a direct call or from that observer on ON_DESTROY, dismisses the dialog and
 * unregisters the observer.
 */
package li.yapp.sdk.core.presentation.extension

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import li.yapp.sdk.fragment.YLLoadingDialogFragment

internal fun FragmentActivity.showProgressDialog() {
    // Only one dialog is ever added. A second call while the tagged fragment exists does nothing,
    // and the observer is not registered again.
    if (supportFragmentManager.findFragmentByTag(YLLoadingDialogFragment::class.simpleName) == null) {
        YLLoadingDialogFragment.newInstance().show(supportFragmentManager, YLLoadingDialogFragment::class.simpleName)

        try {
            // ダイアログの表示を同期的に反映する
            supportFragmentManager.apply {
                executePendingTransactions()
            }
        } catch (e: IllegalStateException) {
            // 例外が発生した場合は無視する
        }

        // Removing before adding means the shared observer stays registered only once.
        lifecycle.removeObserver(LifecycleObserverForLoadingDialogFragmentDismiss)
        lifecycle.addObserver(LifecycleObserverForLoadingDialogFragmentDismiss)
    }
}

internal fun FragmentActivity.hideProgressDialog() {
    val dialogFragment = supportFragmentManager.findFragmentByTag(YLLoadingDialogFragment::class.simpleName)
    (dialogFragment as? YLLoadingDialogFragment)?.dismissAllowingStateLoss()

    lifecycle.removeObserver(LifecycleObserverForLoadingDialogFragmentDismiss)
}

/**
 * Dismisses the loading dialog when its activity is destroyed, so that it does not come back with the
 * activity's restored fragments.
 */
private object LifecycleObserverForLoadingDialogFragmentDismiss : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            (source as? FragmentActivity)?.hideProgressDialog()
        }
    }
}
