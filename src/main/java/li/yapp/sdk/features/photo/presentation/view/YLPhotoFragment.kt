/*
 * Shows the tab link's photo feed as a grid of COLUMNS square cells. reloadData, run once the view
 * is created, requests the feed and hands its entries to the adapter, which sizes each cell, loads
 * its image and wires its tap. A failed request shows the reload error snackbar and leaves the
 * current cells.
 */
package li.yapp.sdk.features.photo.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.photo.data.api.YLPhotoJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLCustomView

/**
 * The photo tab: its photos in a grid; a tap opens the photo's link.
 */
class YLPhotoFragment : YLBaseFragment() {

    /**
     * The adapter is created with the fragment rather than the view, so a recreated view gets it
     * back with its last entries until the next load replaces them.
     */
    private val adapter = PhotoAdapter(this, COLUMNS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = GridLayoutManager(inflater.context, COLUMNS)
        list.adapter = adapter
        YLCustomView.customFragmentView(this, list)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable(
            tabbarLink._href,
            YLPhotoJSON::class.java,
            Consumer { json -> adapter.setEntries(json.feed.entry) },
            Consumer { showReloadDataErrorSnackbar() }
        ))
    }

    companion object {
        private const val COLUMNS = 3
    }

    private class PhotoHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /** The photos of a feed, [columns] a row (square when more than one); a tap opens the entry. */
    internal class PhotoAdapter(
        private val fragment: YLBaseFragment,
        private val columns: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var entries: List<YLPhotoJSON.Entry> = emptyList()

        fun setEntries(entries: List<YLPhotoJSON.Entry>) {
            this.entries = entries
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The side comes from the parent's width when the holder is made: a 1080-pixel-wide
            // grid with 3 columns gives 360-pixel-high cells that fill their column's width, so
            // they are square.
            val size = if (columns > 1) parent.width / columns else ViewGroup.LayoutParams.WRAP_CONTENT
            val image = ImageView(parent.context)
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            image.adjustViewBounds = columns == 1
            // Multi-column cells crop the picture to fill the square; a single column shows it
            // whole at full width, its height set by adjustViewBounds.
            image.scaleType = if (columns > 1) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            return PhotoHolder(image)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = entries[position]
            val image = (holder as PhotoHolder).image
            YLGlideSupport.with(fragment).load(entry.content._src, image)
            // The entry is captured on each bind, so a recycled cell opens the entry bound last;
            // entries without a link still get a listener whose tap does nothing.
            image.setOnClickListener {
                if (!entry.urlLink.isNullOrEmpty()) YLRouter.redirectToActivity(fragment, entry)
            }
        }
    }
}
