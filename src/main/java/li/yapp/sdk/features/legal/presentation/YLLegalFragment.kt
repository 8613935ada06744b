package li.yapp.sdk.features.legal.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.features.legal.data.api.YLLegalJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.activity.YLWebActivity
import shared.outline.logging.util.ErrorLogger

class YLLegalFragment : YLBaseFragment() {
    /**
     * Null until onCreateView creates it; while it is null the response callback skips the list
     * update.
     */
    private var adapter: MyAdapter? = null
    private var appCopyright: TextView? = null
    private var badge: ImageButton? = null

    companion object {
        /** log tag */
        private const val TAG = "YLLegalFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable(
                tabbarLink._href, YLLegalJSON::class.java,
                Consumer { response ->
                    val legalJSON =
                            response as YLLegalJSON

                    // notifyDataSetChanged makes the ListView read the count again, which is the
                    // new entries plus the license row.
                    adapter?.let {
                        it.setListItems(legalJSON.feed.entry)
                        it.notifyDataSetChanged()
                    }

                    val appCopyright = this@YLLegalFragment.appCopyright
                    if (appCopyright != null) {
                        appCopyright.text = legalJSON.feed.rights
                    }

                    val logoUrl = legalJSON.feed.logo
                    // The badge is only changed when the logo URL is non-empty; in that case the
                    // image loads and the badge becomes visible.
                    if (logoUrl != null && !logoUrl.isEmpty()) {
                        val badge = this@YLLegalFragment.badge
                        if (badge != null) {
                            YLGlideSupport.with(this@YLLegalFragment)
                                    .fitCenter(logoUrl, badge)
                            badge.visibility = View.VISIBLE
                            val logMessage = "badge.drawable = " + this@YLLegalFragment.badge!!.drawable
                        }
                    }

                    val tabbarEntry = this@YLLegalFragment.tabbarEntry

                    // Screen tracking uses the tab entry's title as the screen name and the feed
                    // id as the tab id. It is skipped when there is no tab entry or the fragment
                    // has no activity.
                    if (tabbarEntry != null) {
                        val screenName = tabbarEntry.title
                        val tabbarId = legalJSON.feed.id
                        activity?.let {
                            YLAnalytics.sendScreenTrackingForLegalMaster(
                                    it, screenName, tabbarId)
                        }
                    }
                },
                Consumer { e ->
                    e as Throwable
                    ErrorLogger.logError(e, ErrorLogger.messageBuilder("[reloadData] e.getMessage()="), TAG, e)
                    showReloadDataErrorSnackbar()
                }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_legal, container, false)

        // The cast assumes the fragment is attached; the adapter is created before the list view
        // is wired to it.
        adapter = MyAdapter(activity as Activity)

        val listView = view.findViewById<ListView>(R.id.list)
        listView.adapter = adapter
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, itemView: View, position: Int, id: Long) {
                // The license row is always the last position because getCount adds one past the
                // feed entries. For example, with 3 entries the count is 4 and position 3 opens
                // the web activity.
                if (position == adapter!!.count - 1) { // "ライセンス" が選択された場合
                    val intent = Intent(view.context, YLWebActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                } else {
                    // Every other position maps directly to a feed entry, which is passed to the
                    // redirect config.
                    YLRedirectConfig.from(this@YLLegalFragment)
                            .entry(adapter?.getItem(position))
                            .redirect()
                }
            }
        }

        appCopyright = view.findViewById<TextView>(R.id.app_copyright)
        badge = view.findViewById<ImageButton>(R.id.yappli_badge).also {
            it.setOnClickListener {
                val siteUrl = Uri.parse("https://sdk-vendor.example/")
                val intent = Intent(Intent.ACTION_VIEW, siteUrl)
                startActivity(intent)
            }
        }

        YLCustomView.customListViewCellDetailText(activity!!, appCopyright!!)

        return view
    }

    /**
     * Adds one synthetic license row after the feed entries. Positions 0 to listItems.size - 1 are
     * entries, and position listItems.size is the license.
     */
    @Suppress("UNNECESSARY_SAFE_CALL")
    inner class MyAdapter(activity: Activity) : YLGsonFeedAdapter<YLLegalJSON.Entry>(activity) {

        override fun getCount(): Int {
            return super.getCount() + 1 // "ライセンス" 用に1つ追加
        }

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            // Reuses convertView when one is given and inflates cell_legal otherwise, so each
            // recycled cell has its title reset below.
            var view = convertView
            if (view == null) {
                view = inflater.inflate(R.layout.cell_legal, parent, false)
            }

            (view!!.findViewById<View>(R.id.title) as TextView).apply {
                // Comparing with listItems.size picks the same row that the click listener treats
                // as count - 1.
                if (position == listItems.size) { // "ライセンス" が選択された場合
                    setText(R.string.license)
                } else {
                    text = getItem(position)!!.title
                }
            }

            return view
        }
    }
}
