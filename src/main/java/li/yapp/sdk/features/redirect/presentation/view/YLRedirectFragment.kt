/*
 * Screen that resolves a redirect link and then replaces itself with the destination. On every
 * resume it asks the view model to load the tab link's href. The view model answers through the
 * Callback methods, either redirecting to the returned location or showing an error snackbar. The
 * callback is attached in onCreate and detached in onDestroy, so results that arrive after
 * destruction reach no fragment.
 */
package li.yapp.sdk.features.redirect.presentation.view

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.features.redirect.data.YLRedirectRepository
import li.yapp.sdk.features.redirect.presentation.viewmodel.YLRedirectViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.api.YLRetrofitModule

class YLRedirectFragment : YLBaseFragment(), YLRedirectViewModel.Callback {

    override fun needsScrollMenuTabBarMargin(): Boolean = false

    override fun needsScrollMenuNavigationBarMargin(): Boolean = false

    /**
     * Read from the arguments only so that redirect can pass them on unchanged to the destination.
     */
    private val isInScrollMenu: Boolean by lazy {
        arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) ?: false
    }

    private val scrollMenuHeight: Int by lazy {
        arguments?.getInt("BUNDLE_SCROLL_VIEW_HEIGHT", 0) ?: 0
    }

    /**
     * Lazy, so the first access, in onCreate, fixes the value; if no activity is attached then,
     * null is cached and every later use does nothing.
     */
    private val viewModel: YLRedirectViewModel? by lazy {
        activity
            ?.let { it.application }
            ?.let { application ->
                YLRedirectRepository(
                    service = YLRetrofitModule.createYLService(application, false)
                )
            }
            ?.let { repository ->
                YLRedirectViewModel.Factory(repository)
            }
            ?.let { factory ->
                ViewModelProvider(this, factory).get(YLRedirectViewModel::class.java)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel?.let { it.callback = this }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let { it.callback = null }
    }

    override fun onResume() {
        super.onResume()
        reloadData()
    }

    /**
     * The bundle marks the destination as reached through a redirect and carries over this
     * fragment's visibility hint and scroll menu settings.
     */
    override fun redirect(location: String) {
        val bundle = Bundle().apply {
            putBoolean(BUNDLE_KEY_IS_FROM_REDIRECT, true)
            putBoolean(BUNDLE_KEY_USER_VISIBLE_HINT, this@YLRedirectFragment.userVisibleHint)
            putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isInScrollMenu)
            putInt("BUNDLE_SCROLL_VIEW_HEIGHT", scrollMenuHeight)
        }

        YLRedirectConfig
            .from(this)
            .fakeEntry(location)
            .bundle(bundle)
            .skipBackstack()
            .build()
            .redirect()
    }

    override fun reloadData() {
        super.reloadData()

        // The tab link's href is the URL whose redirect is resolved; the result comes back later
        // through redirect or showReloadDataError.
        viewModel?.reloadData(tabbarLink._href)
    }

    override fun showReloadDataError() {
        showReloadDataErrorSnackbar()
    }

    companion object {
        private val TAG = YLRedirectFragment::class.java.simpleName

        const val BUNDLE_KEY_IS_FROM_REDIRECT = "BUNDLE_KEY_IS_FROM_REDIRECT"
        const val BUNDLE_KEY_USER_VISIBLE_HINT = "BUNDLE_KEY_USER_VISIBLE_HINT"
    }
}
