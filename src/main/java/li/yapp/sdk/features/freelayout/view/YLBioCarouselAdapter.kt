/*
 * Shows cells as a carousel whose items are each sized to a fraction of the RecyclerView's width
 * and fill its height. Until the RecyclerView has a non-zero size it reports no items; a one-time
 * layout listener then triggers a full refresh. In loop mode it reports Int.MAX_VALUE items and
 * maps each position back onto the real list by modulo. Binding passes this adapter's alignment to
 * the holder instead of the base class's fixed gravity.
 */
package li.yapp.sdk.features.freelayout.view

import android.content.Context
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.features.freelayout.data.YLBioCell

class YLBioCarouselAdapter(
    context: Context,
    val isLoop: Boolean,
    /* CellやCellGroupに再指定のないViewの配置設定を受け取る */
    var alignment: Int,
) : YLBioAdapter(context) {
    companion object {
        private val carouselTag: String = YLBioCarouselAdapter::class.java.simpleName
    }

    override fun getItemCount(): Int {
        val recyclerView = weakRecyclerView.get()
        // Reporting zero items keeps cells from being bound before widths are known.
        if (recyclerView == null || recyclerView.width == 0 || recyclerView.height == 0) return 0
        // With three real cells, loop mode reports Int.MAX_VALUE; an empty list stays at zero.
        return if (isLoop && super.getItemCount() > 0) Int.MAX_VALUE else super.getItemCount()
    }

    /**
     * The real number of cells, for callers that need it while loop mode inflates getItemCount.
     */
    fun getRealItemCount(): Int {
        return super.getItemCount()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The listener is added only when not yet sized and removes itself on the first sized
        // layout, after which notifyDataSetChanged makes getItemCount report the real count.
        if (recyclerView.width == 0 || recyclerView.height == 0) {
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (recyclerView.width > 0 && recyclerView.height > 0) {
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }


    /**
     * acquire data in fake position
     * fake-position may be over index of realData.
     */
    override fun getItem(position: Int): YLBioCell {
        // Position 7 with three real cells maps to 7 % 3 = 1. This depends on getItemCount
        // returning zero for an empty list, so it is never called with a zero divisor.
        return super.getItem(position % super.getItemCount())
    }

    override fun onBindViewHolder(holder: YLBioViewHolder, position: Int) {
        val cell = getItem(position)
        val recyclerView = weakRecyclerView.get()
        if (recyclerView != null) {
            val layoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (recyclerView.width > 0 && recyclerView.height > 0) {
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (holder.itemView.layoutParams != null) {
                            holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                                // With widthFraction 0.8 and a RecyclerView 1000 px wide, the item
                                // becomes 800 px wide.
                                width = (cell.widthFraction * recyclerView.width).toInt()
                                height = RecyclerView.LayoutParams.MATCH_PARENT
                            }
                        } else {
                            holder.itemView.layoutParams = RecyclerView.LayoutParams(
                                (cell.widthFraction * recyclerView.width).toInt(),
                                RecyclerView.LayoutParams.MATCH_PARENT,
                            )
                        }
                    }
                }
            }
            // Sizes the item at once when the RecyclerView already has a size, otherwise waits for
            // its first sized layout.
            if (recyclerView.width > 0 && recyclerView.height > 0) {
                layoutListener.onGlobalLayout()
            } else {
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        }
        // The item's size is set above, separately from binding the cell's data.
        holder.setData(cell, alignment)
    }
}
