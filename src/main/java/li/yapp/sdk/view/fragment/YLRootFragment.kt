/*
 * Shows a row of content tabs built from a serialized entry in the fragment arguments, and swaps
 * the chosen tab's fragment into a child container. loadTabItems parses the "entry" JSON into
 * route items through YLRouter. buildTabBar then inflates one equal-width button per item, and
 * selectTab marks the pressed button and replaces the child fragment. onCreateView runs the load
 * and build steps, while changeCurrentFragment reruns load, build and a forced select. Child
 * back-stack changes hide or show the tab bar. Visibility hints, scroll events and
 * touch-interception requests are passed on to the child, a listener or the parent.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.redirect.presentation.view.YLRedirectFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLScrollMenuFragment
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.activity.YLMainActivity

class YLRootFragment : YLFragment(), YLFragmentInFragment, FragmentManager.OnBackStackChangedListener {
    /**
     * Receives the scroll-enable changes and scroll events that setScrollEnabled and onChildScroll
     * pass on.
     */
    interface ChildScrollListener {
        fun setScrollEnabled(scrollEnabled: Boolean)
        fun onScroll()
    }
    /**
     * The return value says whether the link was handled; notifyRedirect turns a missing listener
     * into false.
     */
    interface OnRedirectListener {
        fun onRedirect(link: YLLink): Boolean
    }
    private var tabBar: LinearLayout? = null
    private val tabItems = ArrayList<YLRouteitem>()
    /**
     * Kept when changeCurrentFragment rebuilds the tabs, so the forced reselect returns to the
     * same position.
     */
    private var currentTabIndex = 0
    var currentFragment: Fragment? = null
        private set
    private var childScrollListener: ChildScrollListener? = null
    private var progressOverlay: FrameLayout? = null
    private var redirectDisposable: Disposable? = null
    var onRedirectListener: OnRedirectListener? = null
    /**
     * Only changeCurrentFragment sets this, and nothing here resets it.
     */
    var isRedirected = false
        private set

    fun setChildScrollListener(listener: ChildScrollListener) {
        childScrollListener = listener
    }

    /**
     * Without an "entry" argument the list ends up empty. Links with a null or empty href, or ones
     * YLRouter cannot map to a fragment, are skipped, so an entry with three links, one of them
     * with an empty href, gives two tabs.
     */
    private fun loadTabItems() {
        val bundle = arguments
        var redirectEntry: YLEntry? = null
        if(bundle != null && bundle.containsKey("entry")){
            val entryStr = bundle.getString("entry")
            if(entryStr != null) {
                redirectEntry = YLGsonUtil.gson().fromJson(entryStr, YLEntry::class.java)
            }
        }
        // Cleared before refilling so that a rerun from changeCurrentFragment does not append
        // duplicate tabs.
        tabItems.clear()
        if(redirectEntry != null){
            val links = redirectEntry.link
            for(link in links){
                val href = link._href
                if(href.isNullOrEmpty())continue
                val fragmentWithBundle = YLRouter.getFragmentClassWithArgument(requireActivity(), link._href)
                if(fragmentWithBundle != null) {
                    val newItem = YLRouteitem()
                    val title = link._title
                    // A null title leaves whatever title YLRouteitem already holds.
                    if(title != null) {
                        newItem.title = title
                    }
                    newItem.clss = fragmentWithBundle.first
                    newItem.arguments = fragmentWithBundle.second
                    newItem.entry = redirectEntry
                    newItem.link = link
                    tabItems.add(newItem)
                }
            }

        }
    }

    /**
     * Returns early when the tab is already current, unless forceRefresh is set, and whenever
     * there are no items. Buttons are matched to tabIndex by their child position in the bar. The
     * new fragment is built from this fragment's own arguments, or from an empty bundle when there
     * are none.
     */
    private fun selectTab(tabIndex: Int, forceRefresh: Boolean){
        if(!forceRefresh && tabIndex == currentTabIndex)return
        if(tabItems.size < 1)return
        currentTabIndex = tabIndex
        val tabBar = tabBar
        if(tabBar != null) {
            for (i in 0 until tabBar.childCount) {
                val tabButton: Button = tabBar.getChildAt(i).findViewById(R.id.content_tab_button)
                tabButton.isSelected = i == tabIndex
            }
        }
        val targetRouteItem = tabItems[tabIndex]
        val fragmentBundle = arguments ?: Bundle()
        currentFragment = targetRouteItem.getFragment(fragmentBundle)
        currentFragment?.run {
            // Runs before the commit; setScrollMenuPadding reads currentFragment, which was
            // assigned just above.
            if(this@YLRootFragment.arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) == true){
                setScrollMenuPadding()
            }
            val fragmentManager = this@YLRootFragment.childFragmentManager
            val transaction =  fragmentManager.beginTransaction()
            transaction.replace(R.id.content_fragment, this)
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            transaction.setReorderingAllowed(true)
            // Allowing state loss lets the replace go through even after the host state has been
            // saved.
            transaction.commitAllowingStateLoss()
        }
    }
    /**
     * Each tab gets the display width divided by the tab count, cut to an int, so 1080 px and 3
     * tabs give 360 px per button. With no tabs at all the app is restarted and an error toast is
     * shown.
     */
    private fun buildTabBar(){
        tabBar?.removeAllViews()
        val tabCount = tabItems.size
        if(tabCount > 0) {
            val tabWidth = (YLApplication.getDisplayWidth(activity) / tabCount).toInt()
            for(i in 0 until tabCount){
                val item = tabItems[i]
                //タブバーの作成
                val tabLayout = LayoutInflater.from(activity).inflate(R.layout.content_tab_indicator, tabBar, false)
                val tabLayoutParam = LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                tabLayout.layoutParams = tabLayoutParam
                tabBar?.addView(tabLayout)

                //タブボタンの作成
                val tabButton: Button = tabLayout.findViewById(R.id.content_tab_button)
                val isLast = (tabCount - 1 == i)
                YLCustomView.customContentTab(activity, tabButton, tabWidth, isLast)
                // The index is stored as a string tag and parsed back to an int in the click
                // listener.
                tabButton.tag = String.format("%d", i)
                tabButton.setOnClickListener { v ->
                    val tag = (v as Button).tag.toString().toInt()
                    selectTab(tag, false)
                }
                val title = item.title
                tabButton.text = title
                YLCustomView.customListViewCellAccesoryText(activity, tabButton)
            }
            //タブが1つの場合はタブバーを表示しない
            if(tabCount > 1) {
                tabBar?.visibility = View.VISIBLE
                // The back-stack listener is registered only here, so onBackStackChanged toggles
                // the bar only when it has more than one tab.
                childFragmentManager.addOnBackStackChangedListener(this)
            }
        }else{
            YLRouter.restartApp(requireActivity())
            Toast.makeText(activity, R.string.app_launch_error_message, Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Builds the overlay only once, because progressOverlay stays set until removeProgress clears
     * it. The overlay's touch listener returns true, so it swallows every touch beneath it. The
     * bar size falls back to 0 when resources is null, and the root view must be a ViewGroup for
     * the cast.
     */
    fun addProgress() {
        if(progressOverlay == null) {
            context?.run {
                val overlay = FrameLayout(this@run)
                overlay.setOnTouchListener { _, _ -> true }
                overlay.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val progress = ProgressBar(this)
                val size = resources?.getDimension(R.dimen.progress_bar_size)?.toInt() ?: 0
                val progressLayoutParam = FrameLayout.LayoutParams(size, size)
                progressLayoutParam.gravity = Gravity.CENTER
                progress.layoutParams = progressLayoutParam
                overlay.addView(progress)
                (view as ViewGroup).addView(overlay)
                progressOverlay = overlay
            }
        }
    }
    /**
     * Re-reads the entry from the arguments, rebuilds the tab bar and forces the current index to
     * be reselected.
     */
    fun changeCurrentFragment() {
        isRedirected = true
        loadTabItems()
        buildTabBar()
        selectTab(currentTabIndex, true)
    }

    /**
     * Holds at most one fragment, whatever sits in the content container.
     */
    override val frontFragments: Array<Fragment>
        get() {
            val frontFragment = childFragmentManager.findFragmentById(R.id.content_fragment)
            return frontFragment?.let { arrayOf(it) } ?: arrayOf()
        }

    internal fun getTabItems(): ArrayList<YLRouteitem> {
        return tabItems
    }

    fun notifyRedirect(link: YLLink): Boolean {
        return onRedirectListener?.onRedirect(link) ?: false
    }

    /**
     * Any child back-stack entry hides the tab bar, and an empty back stack shows it again.
     */
    override fun onBackStackChanged() {
        tabBar?.let { tabBar ->
            val backStackCount: Int = childFragmentManager.backStackEntryCount
            if(backStackCount >= 1){
                tabBar.visibility = View.GONE
            }else {
                tabBar.visibility = View.VISIBLE
            }
        }
    }
    fun onChildScroll() {
        childScrollListener?.onScroll()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_root, container, false)
        YLCustomView.customFragmentView(this, view)
        tabBar = view.findViewById(R.id.content_tabbar)
        YLCustomView.customContentTabLayout(activity, tabBar)
        // Kept hidden until buildTabBar finds more than one tab.
        tabBar?.visibility = View.GONE
        // Items already loaded, for example after changeCurrentFragment, are reused when the view
        // is recreated.
        if(tabItems.isEmpty()) {
            loadTabItems()
        }
        buildTabBar()
        return view
    }
    /**
     * Stops the polling that setUserVisibleHint may have started.
     */
    override fun onDestroy() {
        super.onDestroy()
        redirectDisposable?.run {
            if(!isDisposed){
                dispose()
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in buildTabBar, which adds the listener again when the view is
        // next built.
        childFragmentManager.removeOnBackStackChangedListener(this)
    }
    override fun onResume() {
        super.onResume()
        // Keeps the existing child unless the container is empty or this fragment sits inside a
        // scroll menu; in those cases the current tab is reselected.
        if(childFragmentManager.findFragmentById(R.id.content_fragment) != null && arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) != true){
            // do nothing
        }else{
            selectTab(currentTabIndex, true)
        }
    }

    /**
     * A nested host gets the first chance to pop its own back stack. Otherwise one entry is popped
     * from the manager holding the child. Returns false when there is no child or nothing to pop.
     */
    override fun popFirstBackStack(): Boolean {
        val backFragment = childFragmentManager.findFragmentById(R.id.content_fragment)
        backFragment?.let {
            if(it is YLFragmentInFragment && it.popFirstBackStack()) {
                return true
            }
            backFragment.fragmentManager?.let {
                if(it.backStackEntryCount > 0) {
                    it.popBackStack()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Nested hosts refresh in turn, and web view fragments reload their data.
     */
    override fun refreshOnViewInFront() {
        for(fragment in frontFragments) {
            if (fragment is YLFragmentInFragment) {
                (fragment as YLFragmentInFragment).refreshOnViewInFront()
            } else if (fragment is YLMypageFragment.YLMyWebviewFragment) {
                (fragment as YLMypageFragment.YLMyWebviewFragment).reloadData()
            }
        }
    }

    /**
     * Does nothing when no overlay is shown.
     */
    fun removeProgress() {
        progressOverlay?.run{
            (view as ViewGroup).removeView(this)
            progressOverlay = null
        }
    }

    /**
     * The request is dropped unless the parent fragment also implements YLFragmentInFragment.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        val parentYlFrag : YLFragmentInFragment? = if(parentFragment is YLFragmentInFragment) parentFragment as YLFragmentInFragment else null
        parentYlFrag?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    fun setScrollEnabled(scrollEnabled: Boolean) {
        childScrollListener?.setScrollEnabled(scrollEnabled)
    }

    /**
     * Top padding is BUNDLE_SCROLL_VIEW_HEIGHT plus the navigation bar content height, so 120 and
     * 168 give 288. Bottom padding is the main activity's tab bar height, or 0 for other
     * activities. Each side stays 0 when it is forced hidden or the fragment does not ask for it.
     * Nothing happens when the current fragment is not a YLBaseFragment.
     */
    fun setScrollMenuPadding(forceTopHide: Boolean = false, forceBottomHide: Boolean = false) {
        val fragment = currentFragment as? YLBaseFragment ?: return
        var topPadding = 0
        var bottomPadding = 0
        if(!forceTopHide && fragment.needsScrollMenuNavigationBarMargin()) {
            topPadding = (arguments?.getInt("BUNDLE_SCROLL_VIEW_HEIGHT", 0) ?: 0) + resources.getDimensionPixelSize(R.dimen.navigation_bar_content_height)
        }
        if(!forceBottomHide && fragment.needsScrollMenuTabBarMargin()) {
            bottomPadding = (activity as? YLMainActivity)?.getTabBarHeight()?.toInt() ?: 0
        }
        var tempFragment: Fragment? = this
        // Walks up from this fragment to the ancestor whose parent is a YLScrollMenuFragment; if
        // there is none, no padding is set.
        while(tempFragment != null && tempFragment.parentFragment !is YLScrollMenuFragment) {
            tempFragment = tempFragment.parentFragment
        }
        val parentFragment = tempFragment
        parentFragment?.view?.run { setPadding(paddingStart, topPadding, paddingEnd, bottomPadding) }
    }

    /**
     * While the fragment is not added yet, the hint cannot reach the child directly, so it polls
     * every 100 ms for ten ticks, about one second. take(10) emits 0 to 9, so the check below
     * passes on every tick. The subscription is stored so onDestroy can dispose it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isAdded) {
            redirectDisposable =
                Observable
                    .interval(100, TimeUnit.MILLISECONDS)
                    .take(
                        10
                    )
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe { aLong ->
                        if (aLong == null || aLong != 10.toLong()) {
                            // Only after the fragment is added does the child container exist. The
                            // hint is written only when the child's value differs.
                            if (isAdded) {
                                val cFragment = childFragmentManager.findFragmentById(
                                    R.id.content_fragment
                                )
                                if (cFragment != null && cFragment.userVisibleHint != isVisibleToUser) {
                                    cFragment.userVisibleHint = isVisibleToUser
                                }
                            }
                        }
                    }

        } else {
            // Once added, the child gets the hint at once.
            val cFragment = childFragmentManager.findFragmentById(R.id.content_fragment)
            cFragment?.userVisibleHint = isVisibleToUser
        }
    }

    /**
     * This host never reports a content root fragment.
     */
    override val contentRootFragment: Fragment?
        get() = null

    companion object {

        val TAG: String = YLRedirectFragment::class.java.simpleName
    }
}
