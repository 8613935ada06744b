/*
 * Displays a list of YLBioCell items, one YLBioViewHolder per cell, with each item sized as a
 * Flexbox item whose basis is the cell's width fraction. ListAdapter diffs submitted lists through
 * DiffCallback. The adapter also serves Glide's ListPreloader, supplying one image URL and its
 * parsed size per position. The RecyclerView it is attached to is held weakly, handed to each
 * holder on bind and cleared from the holder on recycle.
 */
package li.yapp.sdk.features.freelayout.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.Target
import com.google.android.flexbox.AlignSelf
import com.google.android.flexbox.FlexboxLayoutManager
import java.lang.ref.WeakReference
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLImageUtil

open class YLBioAdapter(
    val context: Context,
) : ListAdapter<YLBioCell, YLBioViewHolder>(DiffCallback), ListPreloader.PreloadModelProvider<String>, ListPreloader.PreloadSizeProvider<String> {
    companion object {
        private val TAG: String = YLBioAdapter::class.java.simpleName
    }

    /**
     * Stays empty until onAttachedToRecyclerView runs; it is weak so the adapter does not keep the
     * view alive, and the carousel subclass reads it for sizing.
     */
    var weakRecyclerView: WeakReference<RecyclerView?> = WeakReference(null)

    override fun getItemViewType(position: Int): Int = getItem(position).itemViewType

    override fun getPreloadItems(position: Int): List<String> {
        val cell = getItem(position)
        // Normal cells fall back to the background image when their main image URL is empty; other
        // cell types use only imageUrl.
        var imageUrl: String? = if (cell is YLBioNormalCell) {
            cell.imageUrl.takeIf { it.isNotEmpty() } ?: cell.backgroundImageUrl
        } else {
            cell.imageUrl
        }
        // An empty URL counts as no image, so the list is empty and nothing is preloaded; for
        // example, a normal cell with both URLs empty yields an empty list.
        imageUrl = imageUrl?.takeIf { it.isNotEmpty() }
        return imageUrl?.let { listOf(it) } ?: emptyList()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        weakRecyclerView = WeakReference(recyclerView)
    }

    /**
     * Preload requests are built at the image's original size.
     */
    override fun getPreloadRequestBuilder(imageUrl: String): RequestBuilder<*> {
        return YLGlideSupport.with(context)
            .getRequest(imageUrl, null, false, false, Target.SIZE_ORIGINAL)
    }

    override fun getPreloadSize(imageUrl: String, adapterPosition: Int, perItemPosition: Int): IntArray? {
        // A null result, when no size can be parsed from the URL, makes ListPreloader skip that
        // item.
        return YLImageUtil.parseImageUrlToSize(context, imageUrl).let { it?.let { size -> intArrayOf(size.width, size.height) } }
    }

    override fun onBindViewHolder(holder: YLBioViewHolder, position: Int) {
        val cell = getItem(position)
        // Refreshed on every bind because holders are reused, and cleared again in onViewRecycled.
        holder.recyclerView = weakRecyclerView.get()
        holder.itemView.layoutParams = FlexboxLayoutManager.LayoutParams(
            FlexboxLayoutManager.LayoutParams.MATCH_PARENT,
            FlexboxLayoutManager.LayoutParams.WRAP_CONTENT
        ).apply {
            // The fraction is of the Flexbox line's width; for example, 0.5 puts two such cells
            // side by side.
            flexBasisPercent = cell.widthFraction
            alignSelf = AlignSelf.STRETCH
        }
        holder.setData(cell, Gravity.TOP, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLBioViewHolder {
        return YLBioViewHolder(context, viewType)
    }

    override fun onViewAttachedToWindow(holder: YLBioViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewRecycled(holder: YLBioViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
        // Drops the holder's reference so a recycled holder no longer points at the list.
        holder.recyclerView = null
    }

    object DiffCallback : DiffUtil.ItemCallback<YLBioCell>() {

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: YLBioCell,
            newItem: YLBioCell
        ): Boolean {
            // Content equality relies on YLBioCell's own equals.
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: YLBioCell,
            newItem: YLBioCell
        ): Boolean {
            // Cells with the same title are treated as the same item, so DiffUtil then compares
            // their contents and reports a change instead of a removal and insertion.
            return oldItem.title == newItem.title
        }
    }
}
