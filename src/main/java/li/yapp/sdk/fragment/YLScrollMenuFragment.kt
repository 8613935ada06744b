/*
 * Loads a scroll-menu document from the tab's link, then builds one tab label per entry in a
 * horizontal track and a ViewPager whose pages PageAdapter creates on demand. Tab taps and swipes
 * both go through the pager: a tap sets currentItem, and the page listener calls selectTab, which
 * bolds the chosen label, scrolls the track to it and sends screen tracking. Each page's fragment
 * class and arguments come from YLRouter for the entry's link, with the entry and link added as
 * JSON. entries and feed are replaced on each successful load and read by the tab row, selectTab
 * and the adapter.
 */
package li.yapp.sdk.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.gson.fragmented.YLScrollMenuJSON
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLGsonUtil

/**
 * The scroll menu screen: a row of tabs (the track) above pages, one page for each entry of its
 * document, each page the screen that the entry's link opens. The pages know that they are in a
 * scroll menu (they send no screen tracking of their own; this screen sends it for the page shown)
 * and only the page shown is visible to the user.
 */
class YLScrollMenuFragment : YLBaseFragment() {

    companion object {
        private val TAG = YLScrollMenuFragment::class.java.simpleName

        /**
         * The scroll menu that [fragment] is a page of (at any depth), or null.
         */
        @JvmStatic
        fun getParentScrollMenuFragment(fragment: Fragment): YLScrollMenuFragment? {
            // Starts at the direct parent, so a scroll menu asking about itself is not returned.
            var parent = fragment.parentFragment
            while (parent != null && parent !is YLScrollMenuFragment) {
                parent = parent.parentFragment
            }
            // Null when the walk reaches the top fragment without finding a scroll menu.
            return parent as? YLScrollMenuFragment
        }
    }

    /**
     * View references set in onCreateView; the methods that use them return early when they are
     * null.
     */
    private var trackScroller: HorizontalScrollView? = null
    private var track: LinearLayout? = null
    private var viewPager: ViewPager? = null
    private var entries: List<YLScrollMenuJSON.Entry> = listOf()
    private var feed: YLScrollMenuJSON.Feed? = null

    /** The height of the tab row, which the pages keep free at their top. */
    val trackScrollerHeight: Int
        get() = trackScroller?.height ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_scroll_menu, container, false)
        trackScroller = view.findViewById(R.id.track_scroller)
        track = view.findViewById(R.id.track)
        viewPager = view.findViewById<ViewPager>(R.id.view_pager).apply {
            // Fires for swipes and for tab taps alike, since a tap only sets currentItem.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectTab(position)
                }
            })
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loads on every activity creation, including after a recreation.
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable(
            tabbarLink._href, YLScrollMenuJSON::class.java,
            Consumer { response ->
                val json = response as YLScrollMenuJSON
                // Both fields are replaced before showEntries, which rebuilds the track and a new
                // adapter from them.
                feed = json.feed
                entries = json.feed.entry
                showEntries()
            },
            Consumer { e ->
                Log.e(TAG, "[reloadData] e.message=${e.message}", e)
                // On failure the previous entries and pages stay as they were.
                showReloadDataErrorSnackbar()
            }
        ))
    }

    private fun showEntries() {
        val track = track ?: return
        val viewPager = viewPager ?: return
        // Cleared first so a reload does not append a second set of tabs.
        track.removeAllViews()
        entries.forEachIndexed { index, entry ->
            track.addView(TextView(requireContext()).apply {
                text = entry.title
                // Padding is in raw pixels (32 left and right, 24 top and bottom), not dp.
                setPadding(32, 24, 32, 24)
                // Captures index: tapping the third label sets currentItem to 2, and the page
                // listener then selects that tab.
                setOnClickListener { viewPager.currentItem = index }
            })
        }
        // A new adapter on each load, so the pages are rebuilt for the new entries.
        viewPager.adapter = PageAdapter()
        // Applies the selection for the current page right after the rebuild, so the tab row and
        // tracking match it without waiting for a page change.
        selectTab(viewPager.currentItem)
    }

    private fun selectTab(position: Int) {
        val track = track ?: return
        // Every label is reset, so only the one at position stays bold.
        for (i in 0 until track.childCount) {
            (track.getChildAt(i) as TextView).setTypeface(null, if (i == position) Typeface.BOLD else Typeface.NORMAL)
        }
        // Scrolls until the chosen label's left edge is at the start of the track; getChildAt
        // gives null for a position past the last label.
        track.getChildAt(position)?.let { trackScroller?.smoothScrollTo(it.left, 0) }
        // An out-of-range position, such as 0 on an empty menu, sends no tracking.
        val entry = entries.getOrNull(position) ?: return
        activity?.let {
            YLAnalytics.sendScreenTrackingForScrollMenu(it, feed?.title, feed?.id, entry.title, entry.id)
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page shown reaches RESUMED; the
     * neighbouring pages the pager keeps stop at STARTED.
     */
    private inner class PageAdapter : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = entries.size

        override fun getPageTitle(position: Int): CharSequence = entries[position].title

        override fun getItem(position: Int): Fragment {
            val entry = entries[position]
            val link = entry.urlYLLink
            // With no link, or a link the router does not map, classWithArgument is null and the
            // page becomes an empty Fragment.
            val classWithArgument = link?.let { YLRouter.getFragmentClassWithArgument(requireContext(), it._href) }
            val fragment = classWithArgument?.first
                ?.let { childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, it.name) }
                ?: Fragment()
            // The router's bundle is kept and extended when there is one; otherwise a new bundle
            // carries only these keys.
            fragment.arguments = (classWithArgument?.second ?: Bundle()).apply {
                putString("entry", YLGsonUtil.gson().toJson(entry))
                putString("link", YLGsonUtil.gson().toJson(link))
                putBoolean("BUNDLE_IS_IN_SCROLL_MENU", true)
                // True only for the page at the pager's current item when the page is built;
                // neighbours created ahead of time get false.
                putBoolean("BUNDLE_IS_CURRENT_FRAGMENT", position == viewPager?.currentItem)
            }
            return fragment
        }
    }
}
