package li.yapp.sdk.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment
import li.yapp.sdk.features_y4c.auth.AuthenticationManager
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.util.YLFacebook
import li.yapp.sdk.view.YLLoopHScrollView
import li.yapp.sdk.view.YLNavigationBar
import li.yapp.sdk.view.YLTabBar
import javax.inject.Inject

/**
 * The main screen: the navigation bar on top, the tab bar at the bottom (both from the tab-bar
 * JSON), the content area between them where the tabs and the router show their screens, and the
 * web progress bar. Screens change the bars and the content alignment through its members.
 */
@AndroidEntryPoint(YLFragmentActivity::class)
class YLMainActivity : Hilt_YLMainActivity() {

    @Inject
    lateinit var notifier: YLNotifier

    @Inject
    lateinit var authenticationManager: AuthenticationManager

    @Inject
    lateinit var gson: Gson

    /** The bottom tab bar's container. */
    var tabbar: LinearLayout? = null
        private set

    /** The app bar that holds the main navigation bar and the progress bar. */
    var navigationBarAppBarLayout: View? = null
        private set

    /** The web screens' loading progress. */
    var progressBar: ProgressBar? = null
        private set

    /** The track of a scroll menu in front, which the shop's content bar moves along with it. */
    var trackScroller: YLLoopHScrollView? = null

    private var ylTabBar: YLTabBar? = null
    private lateinit var content: FrameLayout
    private lateinit var contentNavigationBarContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        hasTabBar = true
        tabbar = findViewById(R.id.tabbar)
        navigationBarAppBarLayout = findViewById(R.id.navigation_bar_app_bar_layout)
        progressBar = findViewById(R.id.progress_bar)
        content = findViewById(R.id.content)
        contentNavigationBarContainer = findViewById(R.id.content_navigation_bar)

        (application as YLApplication).getAndSetupTabbarJSON(object : YLApplication.OnRetrieveTabbarJSONListener {
            override fun onRetrieve(tabbarJson: YLTabbarJSON) {
                // No saved state means a first start. A recreated activity rebuilds the bars but
                // skips the startup work.
                setupScreen(tabbarJson, savedInstanceState == null)
            }
        })
    }

    /**
     * Builds both bars from the tab-bar JSON. The startup notice, the link handling and the
     * deferred app link run only on a first start, so a recreation does not repeat them.
     */
    private fun setupScreen(tabbarJson: YLTabbarJSON, firstStart: Boolean) {
        // The entry marked as the navigation bar's right button is its button, not a tab.
        val navigationButtonEntry = tabbarJson.feed.entry.firstOrNull { entry ->
            entry.category.any { it._scheme.startsWith("navigationbar?right") && it._term == "1" }
        }
        // navigationButtonEntry is null when no entry carries the right-button mark.
        val bar = YLNavigationBar(this, navigationButtonEntry)
        navigationBar = bar
        // The last argument true attaches the bar to the navigation_bar container at once.
        val binding = NavigationBarBinding.inflate(layoutInflater, findViewById(R.id.navigation_bar), true)
        navigationBarBinding = binding
        bar.draw(binding)

        // Until this runs, ylTabBar is null, so getTabBarHeight gives 0 and isTabBarShown gives
        // false.
        ylTabBar = YLTabBar(this).also { it.draw(tabbarJson) }

        if (firstStart) {
            notifier.notifyMessageOnStartup(intent.getStringExtra("notificationIdentifier"), requestCacheObservable, this)
            redirectFromIntent(intent)
            YLFacebook.fetchDeferredAppLink(this, requestCacheObservable)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current, so later reads see this link instead of the one the
        // activity started with.
        setIntent(intent)
        redirectFromIntent(intent)
    }

    /** Opens what a deep link or a marketing-cloud message that started the app points at. */
    private fun redirectFromIntent(intent: Intent) {
        val url = intent.dataString
        // An intent without data skips routing but still reaches the marketing-cloud check.
        if (!url.isNullOrEmpty()) {
            val result = YLRouter.redirectFromDeepLink(this, requestCacheObservable, url)
            // Only an error result is shown to the user.
            if (result is YLRouterRedirectResult.Error) {
                makeSnackbar(content, result.errorMessage.get(this)).show()
            }
        }
        YLMarketingCloud.fetchDeepLink(this, intent)
    }

    override fun onResume() {
        super.onResume()
        // After a start from cache while offline, offer to restart once the network is back.
        val application = application as YLApplication
        if (application.isTabbarWarning) {
            // Cleared before showing, so each offline start gives one snackbar.
            application.isTabbarWarning = false
            // The maker may return null, in which case nothing is shown.
            makeNetworkWarningSnackbar(application, content, SnackbarWarningTarget.TAB_BAR) {
                YLRouter.restartApp(this)
            }?.show()
        }
    }

    override fun onBackPressed() {
        // A tab's own stack goes back first, then the activity's.
        val front = supportFragmentManager.findFragmentById(R.id.content)
        if (front is YLFragmentInFragment && front.popFirstBackStack()) return
        super.onBackPressed()
    }

    fun setTabBarVisibility(visibility: Int) {
        tabbar?.visibility = visibility
    }

    fun setNavigationBarVisibility(visibility: Int) {
        navigationBarAppBarLayout?.visibility = visibility
    }

    /**
     * Visible is not enough: before the tab bar is drawn its height is 0, so this is false.
     */
    fun isTabBarShown(): Boolean = tabbar?.visibility == View.VISIBLE && getTabBarHeight() > 0f

    fun getTabBarHeight(): Float = ylTabBar?.tabBarHeight ?: 0f

    /**
     * Lets the content reach the top (under the navigation bar) and the bottom (under the tab bar)
     * of the screen, or keeps it between the two bars.
     */
    fun setContentAlignParentVertical(alignParentTop: Boolean, alignParentBottom: Boolean) {
        // The content must sit in a RelativeLayout, or this cast throws.
        val params = content.layoutParams as RelativeLayout.LayoutParams
        if (alignParentTop) {
            // Each pair of rules excludes the other. The old rule is removed so that the two never
            // apply together.
            params.removeRule(RelativeLayout.BELOW)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.BELOW, R.id.navigation_bar_app_bar_layout)
        }
        if (alignParentBottom) {
            params.removeRule(RelativeLayout.ABOVE)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.ABOVE, R.id.tabbar)
        }
        // Setting the params back requests a new layout. Changing the rules alone would not.
        content.layoutParams = params
    }

    /**
     * A screen's own navigation bar over the content, drawn like the main one, which it hides once
     * its background is shown.
     */
    fun createContentNavigationBar(
        parentContainer: FrameLayout?,
        leftContentButton: RelativeLayout?,
        rightContentButton: RelativeLayout?
    ): NavigationBarBinding? {
        // Before the tab-bar JSON arrives there is no navigation bar, so this returns null.
        val bar = navigationBar ?: return null
        // Without a given container, the activity's content_navigation_bar container holds the new
        // bar.
        return bar.createContentNavigationBar(
            parentContainer ?: contentNavigationBarContainer,
            leftContentButton,
            rightContentButton,
            navigationBarBinding
        )
    }

    /**
     * Removes a screen's navigation bar (the given view, or all of them) and shows the main one
     * again, at the given ratio of its height and opacity (whole when null). A screen in a scroll
     * menu keeps the content's alignment, which the menu handles.
     */
    fun removeContentNavigationBar(setHightBy: View?, ratio: Float?, isScrollMenuChild: Boolean) {
        if (setHightBy != null) {
            (setHightBy.parent as? FrameLayout)?.removeView(setHightBy)
        } else {
            contentNavigationBarContainer.removeAllViews()
        }
        navigationBarBinding?.navigationBarContainer?.run {
            // Example: a ratio of 0.5 on a 100 px bar gives alpha 0.5 and translationY -50, half
            // slid up. A null ratio shows the bar whole at 0.
            val shown = ratio ?: 1f
            visibility = View.VISIBLE
            alpha = shown
            translationY = -height * (1 - shown)
        }
        // Outside a scroll menu, the content goes back between the two bars.
        if (!isScrollMenuChild) {
            setContentAlignParentVertical(false, false)
        }
    }

    /** The music tab: its player over the content, kept while the tabs change. */
    fun showMusicPlayer(url: String) {
        // commitAllowingStateLoss lets the player start even after the state is saved. The
        // transaction may then be lost when the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.music_player_container, YLMusicFragment.newInstance(url))
            .commitAllowingStateLoss()
    }

    fun showMusicReloadDataErrorSnackbar() {
        // The retry reloads only a player that is still in its container.
        makeRequestErrorSnackbar(content) {
            (supportFragmentManager.findFragmentById(R.id.music_player_container) as? YLMusicFragment)?.reloadData()
        }.show()
    }
}
