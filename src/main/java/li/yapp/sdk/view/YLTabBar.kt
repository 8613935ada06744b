/*
 * Builds a tab bar from tabbar JSON and swaps the main content fragment when a tab is picked. draw
 * must run first: it sets layout and fills tabItems in the same order as the child views of
 * layout, so one index addresses both. Entries flagged as the more item or the right navigation
 * button are left out, and one trailing tab that opens YLMoreFragment is appended when any entry
 * carried the more flag. A click passes the button's index to selectTab, which recolors all tab
 * titles, clears the back stack and puts the tab's fragment into the content container.
 */
package li.yapp.sdk.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.view.YLMoreFragment
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.fragment.YLFragment
import li.yapp.sdk.view.fragment.YLRootFragment

class YLTabBar(private val activity: FragmentActivity) {
    private lateinit var layout: LinearLayout
    private var tabItems: ArrayList<YLRouteitem> = arrayListOf()

    /**
     * -1 means no tab is selected yet, so the first selectTab call never matches it.
     */
    private var selectedTabIndex = -1

    private fun addTabItem(title: String, iconUrl: String,
                           fragmentClass: Class<out Fragment?>?, tabEntry: YLEntry) {
        val routeItem = YLRouteitem()
        routeItem.title = title
        routeItem.iconUrl = iconUrl
        routeItem.icon = 0
        routeItem.clss = fragmentClass
        routeItem.entry = tabEntry
        tabItems.add(routeItem)
    }

    /**
     * force reselects a tab that is already current; the more tab always passes true, so tapping
     * it again rebuilds its fragment.
     */
    fun selectTab(tabIndex: Int, force: Boolean) {
        // 同じタブを選択したら何もしない
        if (!force && tabIndex == selectedTabIndex) {
            return
        }

        selectedTabIndex = tabIndex

        val app = activity.application as YLApplication
        val tabCount = layout.childCount
        for (i in 0 until tabCount) {
            val view = layout.getChildAt(i)

            val iconImage = view.findViewById<View>(R.id.tab_icon) as ImageView
            iconImage.isSelected = i == tabIndex

            val titleText = view.findViewById<View>(R.id.tab_title) as TextView
            if (i == tabIndex) {
                var titleColor = app.getConfig("tabbar-selected-item-title-color")
                if (titleColor == null || titleColor.isEmpty()) {
                    titleColor = "#007aff"
                }
                titleText.setTextColor(Color.parseColor(titleColor))
            } else {
                var titleColor = app.getConfig("tabbar-title-color")
                if (titleColor == null || titleColor.isEmpty()) {
                    titleColor = "#c0c0c0"
                }
                titleText.setTextColor(Color.parseColor(titleColor))
            }
        }

        val routeItem = tabItems[tabIndex]

        // If getFragment returns null, only the tab colors change and the shown content stays.
        val frag = routeItem.getFragment(Bundle()) as YLFragment?
        if (frag != null) {
            frag.setNavigationTitle(routeItem.title)

            //topバックグランドのfragmentを除去してからセットする
            val fm = activity.supportFragmentManager
            // Whatever sits in content_fragment is removed before the back stack is popped; it is
            // a different container from content, which receives the new tab fragment.
            val fragment = fm.findFragmentById(R.id.content_fragment)
            if (fragment != null) {
                val ft = activity.supportFragmentManager.beginTransaction()
                ft.remove(fragment)
                ft.setTransition(FragmentTransaction.TRANSIT_NONE)
                ft.commitAllowingStateLoss()
            }


            // Pops every back stack entry, so each tab switch starts from the tab's root screen.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            val ft = activity.supportFragmentManager.beginTransaction()
            ft.replace(R.id.content, frag)
            ft.setTransition(FragmentTransaction.TRANSIT_NONE)
            // commitAllowingStateLoss lets the switch go through even after the activity state was
            // saved.
            ft.commitAllowingStateLoss()
        }
    }

    fun draw(tabbarJSON: YLTabbarJSON) {
        val app = activity.application as YLApplication

        layout = activity.findViewById<View>(R.id.tabbar) as LinearLayout
        layout.removeAllViews()
        tabItems.clear()

        val feed = tabbarJSON.feed
        var hasMore = false

        for (entry in feed.entry) {
            // "more" と右ナビゲーションボタンの項目はタブに並べない
            var hideFlag = false
            for (category in entry.category) {
                // A category whose scheme starts with tabbar?more and whose term is 1 both hides
                // the entry and requests the appended more tab.
                if (category._scheme.startsWith("tabbar?more") && category._term == "1") {
                    hideFlag = true
                    hasMore = true
                }
                if (category._scheme.startsWith("navigationbar?right") && category._term == "1") {
                    hideFlag = true
                }
            }

            if (hideFlag) {
                continue
            }
            val tabIcon = YLApplication.getIconPath(entry.content._src)
            val title = entry.title
            addTabItem(title, tabIcon, YLRootFragment::class.java, entry)
        }

        if (hasMore) {
            // The more tab icon falls back to a fixed file name when the feed gives none.
            var src = feed.more.content._src

            if (src == null || src.isEmpty()) {
                src = "00-more.png"
            }

            val iconUrl = YLApplication.getIconPath(src)
            val entry = YLTabbarJSON.Entry()
            entry.content = feed.more.content
            val title = feed.more.title
            addTabItem(title, iconUrl, YLMoreFragment::class.java, entry)
        }

        var tintColor = Color.parseColor("#111111")
        val color = app.getConfig("tabbar-tint-color")
        if (color != null && !color.isEmpty()) {
            tintColor = Color.parseColor(color)
        }

        // Every tab gets the same weight, so the tabs share the bar width equally; with 4 tabs
        // each weight is 0.04.
        val weight = tabItems.size / 100f
        for (tabIndex in tabItems.indices) {
            val item = tabItems[tabIndex]

            val tabIndicator = View.inflate(activity, R.layout.tab_indicator, null)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight)
            tabIndicator.layoutParams = lp
            layout.addView(tabIndicator)

            val button = tabIndicator.findViewById<View>(R.id.tab_button) as ImageButton
            button.setBackgroundColor(tintColor)
            // The index is stored as a string tag and parsed back in the click listener.
            button.tag = String.format("%d", tabIndex)
            button.setOnClickListener { v ->
                val index = (v as ImageButton).tag.toString().toInt()
                // Only the last tab forces reselection, and only when a more tab was appended.
                val more = hasMore && tabItems.size - 1 == index
                selectTab(index, more)
            }

            val titleText = tabIndicator.findViewById<View>(R.id.tab_title) as TextView
            titleText.text = item.title

            val tabTitleColor = app.getConfig("tabbar-title-color")
            if (!tabTitleColor.isNullOrEmpty()) {
                titleText.setTextColor(Color.parseColor(tabTitleColor))
            }

            val iconImage = tabIndicator.findViewById<View>(R.id.tab_icon) as ImageView
            YLCustomView.customTabIconColor(activity, iconImage, item)
        }

        (activity as? YLMainActivity)?.let {
            // A single tab hides the bar; tabBarHeight uses the same size check and reports 0 in
            // that case.
            val visibility = if (tabItems.size > 1) View.VISIBLE else View.GONE
            it.setTabBarVisibility(visibility)
        }

        if (tabItems.isNotEmpty()) {
            // force true makes the first tab load even if it was already selected before this
            // redraw.
            selectTab(0, true)
        }
    }

    /**
     * Reports 0 when the bar is hidden, that is, when there is at most one tab.
     */
    val tabBarHeight: Float
        get() = if (tabItems.size > 1) { activity.resources.getDimension(R.dimen.tabbar_height) } else { 0f }
}
