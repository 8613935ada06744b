/*
 * Base fragment that wires each screen to shared networking, progress dialogs, warning snackbars
 * and redirects. onCreate pulls the OkHttp client and request cache from the Hilt application
 * entry point, and it decodes the tab bar entry and link from JSON arguments. It also listens for
 * app-wide reload events. Requests go through setRequestObservable, which keeps a single live
 * disposable tied to the fragment lifecycle. Activity results are turned into a pending redirect
 * that onResume runs once. Snackbars and progress are shown on the parent YLRootFragment's view,
 * gated by the application's warning target.
 */
package li.yapp.sdk.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.hideProgressDialog
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.extension.showProgressDialog
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.fragment.YLRootFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

open class YLBaseFragment : Fragment(), YLProgressDialogInterface {

    // region parameters
    lateinit var lifecycleProvider: LifecycleProvider<Lifecycle.Event>
    /**
     * Holds the currently running request, so that starting a new one can dispose the previous one
     * first.
     */
    var requestDisposable: Disposable? = null
    var requestCacheObservable: RequestCacheObservable? = null
    lateinit var okHttpClient: OkHttpClient
    /**
     * Set by the RequestObservable2 overload when the request has a cache; while true,
     * showProgressDialog does nothing.
     */
    var usingCache = false
    /**
     * Set by redirect and run at most once by the next onResume, which then clears it; a newer
     * redirect replaces an older one that has not yet run.
     */
    var pendingAction: ActionFromOnActivityResult? = null

    // TODO divide the logic to a presenter
    var tabbarEntry: YLTabbarJSON.Entry? = null
    /**
     * Only assigned when the arguments contain "link"; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabbarLink: YLLink

    /**
     * Never null after onCreate: it falls back to an empty Bundle when the fragment has no
     * arguments.
     */
    lateinit var args: Bundle

    var isMusicFragment = false
    /**
     * Kept so that hideReloadDataErrorSnackbar can dismiss it; it is cleared when the snackbar is
     * dismissed by any path.
     */
    private var reloadDataErrorSnackbar: Snackbar? = null
    // endregion

    // region interface
    interface ActionFromOnActivityResult {
        /**
         * @return true if consume this event, otherwise, false
         */
        fun action(): Boolean
    }
    // endregion

    // region constants
    companion object {
        /**
         * The values equal the literal keys "entry" and "link" that onCreate reads.
         */
        const val EXTRA_ENTRY = "entry"
        const val EXTRA_LINK = "link"
        const val EXTRA_SHOW_UPDATE_MESSAGE = "showUpdateMessage"
        const val BUNDLE_IS_IN_TAB_BAR = "BUNDLE_IS_IN_TAB_BAR"
    }
    // endregion

    // region methods
    open val navigationTitle: String
        get() = rootFragment!!.navigationTitle

    /**
     * Open hook that subclasses override; it is called by the reload event listener, the warning
     * snackbar action and the default error snackbar listener.
     */
    open fun reloadData() {}

    open fun needsScrollMenuTabBarMargin(): Boolean {
        return true
    }

    open fun needsScrollMenuNavigationBarMargin(): Boolean {
        return true
    }

    fun isScrollMenuChild(): Boolean {
        // Returns false when the fragment has no arguments or the flag is absent.
        return arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) ?: false
    }

    fun isTabBarChild(): Boolean {
        // Unlike the scroll menu flag, this defaults to true, so a fragment without arguments
        // counts as a tab bar child.
        return arguments?.getBoolean(BUNDLE_IS_IN_TAB_BAR, true) ?: true
    }

    /**
     * Show the network warning snackbar according to the YLApplication warning target
     *
     * @param target SnackbarWarningTarget representing warning target
     */
    fun showNetworkWarningSnackbar(target: SnackbarWarningTarget) {
        // Check if currently attached to YLRootFragment
        val rootFragment = parentFragment
        // The snackbar is anchored on the parent's view, so nothing is shown unless the direct
        // parent is a YLRootFragment.
        if (rootFragment !is YLRootFragment) return

        // Get context
        val activity = activity ?: return
        val application = activity.application as YLApplication

        // Hide the snack bar
        when (application.warningTarget) {
            SnackbarWarningTarget.CHILD_FRAGMENT -> {
                hideNetworkWarningSnackbar()
            }
            SnackbarWarningTarget.PARENT_FRAGMENT -> {
                if (target != SnackbarWarningTarget.CHILD_FRAGMENT) hideNetworkWarningSnackbar()
            }
            SnackbarWarningTarget.TAB_BAR -> {
                if (target == SnackbarWarningTarget.TAB_BAR) hideNetworkWarningSnackbar()
            }
            else -> {}
        }

        // Show the snack bar
        activity.makeNetworkWarningSnackbar(
            application,
            rootFragment.requireView(),
            target
        ) {
            // Attempt to reloadData
            reloadData()

            // Hide the snack bar after calling reloadData
            hideNetworkWarningSnackbar()
        }?.show()
    }

    /**
     * invoked on pause and before showing the network warning snackbar
     */
    fun hideNetworkWarningSnackbar() {}

    fun addProgress() {
        (parentFragment as? YLRootFragment)?.addProgress()
    }

    fun removeProgress() {
        (parentFragment as? YLRootFragment)?.removeProgress()
    }

    val rootFragment: YLRootFragment?
        get() {
            // Looks up the fragment in the activity's R.id.content container; navigationTitle
            // dereferences this with !!, so it needs such a root fragment to be present.
            return activity?.supportFragmentManager?.findFragmentById(R.id.content) as YLRootFragment?
        }

    private fun showUpdatedMessage() {
        activity?.let { activity ->
            Toast.makeText(
                activity,
                activity.getString(R.string.message_updated),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    // endregion

    // region YLProgressDialogInterface
    override fun showProgressDialog() {
        if (usingCache) return
        val activity = activity
        // Lifecycle.State is ordered, and RESUMED is its highest value, so this shows the dialog
        // only while the activity is resumed and not finishing.
        if (activity != null && !activity.isFinishing && activity.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            activity.showProgressDialog()
        }
    }

    override fun hideProgressDialog() {
        activity?.hideProgressDialog()
    }
    // endregion

    // region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before any setRequestObservable call, because both overloads pass it to bind
        // the request to this fragment's lifecycle.
        lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this)
        val entryPoint = EntryPointAccessors.fromApplication(
            requireActivity().application,
            ApplicationEntryPoint::class.java
        )
        okHttpClient = entryPoint.okHttpClient()
        requestCacheObservable = entryPoint.requestCacheObservable()

        // setup arguments
        args = arguments ?: Bundle()

        isMusicFragment = false
        val gson = YLGsonUtil.gson()

        // Both values arrive as JSON strings and are decoded with the shared Gson instance.
        if (args.containsKey("entry")) {
            tabbarEntry = gson.fromJson(args.getString("entry"), YLTabbarJSON.Entry::class.java)
        }
        if (args.containsKey("link")) {
            tabbarLink = gson.fromJson(args.getString("link"), YLLink::class.java)
        }
        arguments?.apply {
            val isInScrollMenu =
                if (containsKey("BUNDLE_IS_IN_SCROLL_MENU")) getBoolean("BUNDLE_IS_IN_SCROLL_MENU") else false
            val isFromRedirect =
                if (containsKey("BUNDLE_KEY_IS_FROM_REDIRECT")) getBoolean("BUNDLE_KEY_IS_FROM_REDIRECT") else false
            // For scroll menu pages, the visibility hint is copied from the saved argument when
            // the page came from a redirect. Otherwise it is inherited from the parent fragment.
            if (isInScrollMenu) {
                if (isFromRedirect) {
                    if (containsKey("BUNDLE_KEY_USER_VISIBLE_HINT")) {
                        userVisibleHint = getBoolean("BUNDLE_KEY_USER_VISIBLE_HINT")
                    }
                } else if (parentFragment != null) {
                    userVisibleHint = requireParentFragment().userVisibleHint
                }
            }
        }

        // The collection runs in lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            EventSingleton.reloadFragment.events
                .collect { reload ->
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        reloadData()
                        if (reload.showUpdateMessage) {
                            withContext(Dispatchers.Main) {
                                showUpdatedMessage()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Any network warning is hidden whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideNetworkWarningSnackbar()
    }

    override fun onResume() {
        super.onResume()

        // consume event
        pendingAction?.also { action ->
            action.action()
            pendingAction = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // TODO refines redirect for barcode
        // handle barcode reader result
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // set completion url
            data!!.also { intent ->
                if (intent.getBooleanExtra("EX_IS_VALID_BARCODE", false)) {
                    intent.getStringExtra("EX_BARCODE_COMPLETION")
                        ?.takeIf { it.isNotEmpty() }
                        ?.let(::redirect)
                } else {
                    Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
                }
            }
        } else if ((requestCode == 4 && resultCode == Activity.RESULT_OK)
            || requestCode == 10000 && resultCode == Activity.RESULT_OK
        ) {
            // ECからの結果を、遷移URL文字列で受け取る
            redirect(data!!.getStringExtra("EX_TRANSITION_URL"))
        }
    }

    /**
     * The routing is deferred: it is stored in pendingAction and executes in onResume, after the
     * fragment is back in the foreground. A null or empty URL stores nothing.
     */
    private fun redirect(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        pendingAction = object : ActionFromOnActivityResult {
            override fun action(): Boolean {
                val result = YLRouter.redirectToFakeEntry(this@YLBaseFragment, url)
                // A routing error is reported as a long snackbar on this fragment's own view, and
                // the action still reports itself as consumed.
                if (result is YLRouterRedirectResult.Error) {
                    requireActivity().makeSnackbar(
                        requireView(),
                        result.errorMessage.get(requireContext()),
                        BaseTransientBottomBar.LENGTH_LONG
                    ).show()
                }
                return true
            }
        }
    }
    // endregion

    // region Network
    fun setRequestObservable(requestObservable: RequestObservable<*>) {
        // Disposes the previous request only if it is still active, so at most one request per
        // fragment is live.
        requestDisposable?.also { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }
        requestDisposable = requestObservable.request(this, lifecycleProvider)
    }

    fun setRequestObservable(requestObservable2: RequestObservable2<*>) {
        requestDisposable?.also { disposable ->
            if (!disposable.isDisposed) disposable.dispose()
        }
        // Example: a RequestObservable2 with a non-null cache sets usingCache to true, so
        // showProgressDialog returns early for this request.
        usingCache = requestObservable2.cache != null
        requestDisposable = requestObservable2.call().request(this, lifecycleProvider)
    }

    @JvmOverloads
    fun showReloadDataErrorSnackbar(listener: View.OnClickListener? = null) {
        // Requires a YLRootFragment parent, whose view hosts the snackbar.
        val parentFragment = parentFragment as? YLRootFragment ?: return

        // warning targetがNONEの場合のみエラーを出す
        val application = activity?.application as YLApplication
        // Reload errors are shown only when the application's warning target is NONE, so this
        // snackbar does not duplicate a network warning.
        if (application.warningTarget != SnackbarWarningTarget.NONE) return
        reloadDataErrorSnackbar = requireActivity().makeRequestErrorSnackbar(
            parentFragment.requireView(),
            listener ?: View.OnClickListener {
                reloadData()
            }
        )?.apply {
            show()
            // The callback clears the stored reference when the snackbar is dismissed by timeout,
            // swipe or action, so a stale instance is not kept.
            addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    reloadDataErrorSnackbar = null
                }
            })
        }
    }

    fun hideReloadDataErrorSnackbar() {
        // dismiss also triggers the callback above; the field is still cleared here so it is empty
        // right away.
        reloadDataErrorSnackbar?.dismiss()
        reloadDataErrorSnackbar = null
    }

    override fun callRequestCache(requestBuilder: Request.Builder): Observable<Response> {
        // Relies on requestCacheObservable having been set in onCreate; calling this earlier
        // throws a NullPointerException.
        return requestCacheObservable!!.create(requestBuilder)
    }
    // endregion
}
