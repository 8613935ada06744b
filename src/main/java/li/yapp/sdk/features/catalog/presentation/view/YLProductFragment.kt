/*
 * Requests the tab bar link's feed on every resume and shows its entries in a two-column grid of
 * title and image. A tap redirects by the entry's first link and passes the whole current list,
 * serialised with Gson, for the next screen.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.features.catalog.data.api.YLProductDetailJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLGsonUtil

/**
 * The catalog: the products of the tab's feed in a grid. A product opens the product detail, which
 * pages through all the products of the list ("list_items").
 */
class YLProductFragment : YLBaseFragment() {

    /**
     * Each successful load replaces it entirely; the adapter reads it, and a tap serialises all of
     * it.
     */
    private var entries: List<YLProductDetailJSON.Entry> = listOf()
    private val adapter = ProductAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_product, container, false) as RecyclerView
        list.layoutManager = GridLayoutManager(inflater.context, 2)
        list.adapter = adapter
        return list
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the detail fetches the feed again.
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable(tabbarLink._href, YLProductDetailJSON::class.java, Consumer { json ->
            entries = json.feed.entry
            adapter.notifyDataSetChanged()
        }, Consumer {
            // On error the previous entries stay; the snackbar's action retries.
            showReloadDataErrorSnackbar(View.OnClickListener { reloadData() })
        }))
    }

    private fun openDetail(entry: YLProductDetailJSON.Entry) {
        // A product without any link opens nothing.
        val link = entry.link.firstOrNull() ?: return
        // All the current entries are serialised, not only the tapped one, so the extra grows with
        // the feed.
        YLRedirectConfig.from(this)
            .putBundle("list_items", YLGsonUtil.gson().toJson(entries))
            .fakeEntry(link)
            .redirect()
    }

    private inner class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cell_product, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = entries[position]
            holder.itemView.findViewById<TextView>(R.id.title).text = entry.title
            val image = holder.itemView.findViewById<ImageView>(R.id.image)
            Glide.with(image).load(entry.content._src).into(image)
            // The listener captures this position's entry; rebinding the holder replaces it.
            holder.itemView.setOnClickListener { openDetail(entry) }
        }
    }
}
