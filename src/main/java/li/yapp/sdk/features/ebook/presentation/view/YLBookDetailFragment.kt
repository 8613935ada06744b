/*
 * Shows one book from the feed at the tab's link: its cover, title and summary, and a button that
 * opens the book through its entry. onCreateView binds the views and onActivityCreated starts the
 * load. reloadData hands the parsed YLBookJSON to showBook, or logs the failure and offers a
 * reload. onDestroyView clears the view fields, so a response that arrives later skips the view
 * updates through the safe calls.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.ebook.data.api.YLBookJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLCustomView

/**
 * 書籍詳細: the book of the "link" argument, its cover, title and summary, and a button that opens
 * the book through its entry (the reader, or the purchase that the entry's link asks for).
 */
class YLBookDetailFragment : YLBaseFragment() {

    companion object {
        private val TAG = YLBookDetailFragment::class.java.simpleName
    }

    /**
     * These fields are set only between onCreateView and onDestroyView, so every use goes through
     * a safe call.
     */
    private var cover: ImageView? = null
    private var titleText: TextView? = null
    private var summaryText: TextView? = null
    private var readButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_book_detail, container, false)
        cover = view.findViewById(R.id.image)
        titleText = view.findViewById(R.id.title)
        summaryText = view.findViewById(R.id.summary)
        readButton = view.findViewById(R.id.read_button)
        YLCustomView.customFragmentView(this, view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loading starts here, after onCreateView has bound the views that showBook fills.
        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cover = null
        titleText = null
        summaryText = null
        readButton = null
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable(
            tabbarLink._href, YLBookJSON::class.java,
            Consumer { json -> showBook(json) },
            Consumer { e ->
                Log.e(TAG, "[reloadData] e.message=${e.message}", e)
                showReloadDataErrorSnackbar()
            }
        ))
    }

    private fun showBook(json: YLBookJSON) {
        // With no entry, showBook returns before touching any view. The read button keeps its
        // layout visibility and no screen tracking is sent.
        val entry = json.feed.entry.firstOrNull() ?: return
        cover?.let { YLGlideSupport.with(this).fitCenter(entry.contentImageUrl, it) }
        titleText?.text = entry.title
        summaryText?.text = entry.summary
        readButton?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // The click redirects with the entry captured when the book was shown.
                YLRedirectConfig.from(this@YLBookDetailFragment).entry(entry).redirect()
            }
        }
        // Tracking is sent only while the fragment is attached to an activity.
        activity?.let { YLAnalytics.sendScreenTrackingForBookDetail(it, json.feed.title, json.feed.id) }
    }
}
