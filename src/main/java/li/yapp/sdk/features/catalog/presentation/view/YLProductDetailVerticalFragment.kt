/*
 * Reads its product from the "root_entry" argument as Gson JSON. On every resume it requests the
 * product's first link and fills a vertical pager with the returned entries, one image per page. A
 * successful load reports the url and the entries to the delegate. reloadItemData reports focus
 * with the count from the last load.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.features.catalog.data.api.YLProductDetailJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLGsonUtil

/**
 * One product of the product detail: its detail items (from the product's first link), paged
 * vertically. It tells its delegate when the items are loaded, when it is the product shown, and of
 * taps.
 */
class YLProductDetailVerticalFragment : YLBaseFragment() {

    /**
     * Set by the owner through setDelegate; until then loads, focus and taps are reported to no
     * one.
     */
    private var delegate: YLProductDetailItemDelegate? = null
    private var rootEntry: YLProductDetailJSON.Entry? = null
    /**
     * Shared with the adapter; each load replaces the whole list and then tells the adapter that
     * everything changed.
     */
    private var detailEntries: List<YLProductDetailJSON.Entry> = listOf()
    private val adapter = DetailItemAdapter()

    fun setDelegate(delegate: YLProductDetailItemDelegate) {
        this.delegate = delegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Parsed on every view creation; if the argument is missing, rootEntry stays null and
        // reloadData returns without a request.
        rootEntry = arguments?.getString("root_entry")?.let {
            YLGsonUtil.gson().fromJson(it, YLProductDetailJSON.Entry::class.java)
        }
        val view = inflater.inflate(R.layout.fragment_product_detail_vertical, container, false)
        view.findViewById<ViewPager2>(R.id.detail_pager).adapter = adapter
        return view
    }

    override fun onResume() {
        super.onResume()
        reloadData()
    }

    override fun reloadData() {
        // Only the first link counts; no link, or an empty href, means no request is made.
        val url = rootEntry?.link?.firstOrNull()?._href
        if (url.isNullOrEmpty()) return
        setRequestObservable(RequestObservable(url, YLProductDetailJSON::class.java, Consumer { json ->
            detailEntries = json.feed.entry
            adapter.notifyDataSetChanged()
            delegate?.productDetailItemDidLoad(url, detailEntries)
        }, Consumer {
            // On failure the previous items stay; the snackbar's action runs the same request
            // again.
            showReloadDataErrorSnackbar(View.OnClickListener { reloadData() })
        }))
    }

    /** Called by the product detail when this product becomes the one shown. */
    fun reloadItemData() {
        // The count is 0 until a load has succeeded.
        rootEntry?.let { delegate?.productDetailItemDidFocus(it, detailEntries.size) }
    }

    private inner class DetailItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = detailEntries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cell_product_detail_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cell layout's root must be the ImageView, or this cast throws
            // ClassCastException.
            val imageView = holder.itemView as ImageView
            Glide.with(imageView).load(detailEntries[position].content._src).into(imageView)
            imageView.setOnClickListener {
                // Every page reports the root product, whatever its position.
                rootEntry?.let { entry -> delegate?.productDetailItemDidClick(entry) }
            }
        }
    }
}
