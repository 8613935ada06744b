/*
 * Adds a solid-color DividerItemDecoration to a RecyclerView, sized in pixels, with orientation
 * taken from the argument or the layout manager. When footer dividers are off, the last item gets
 * no offset and, if it has no background, borrows a copy of the parent's. The decoration tracks
 * these borrowed backgrounds so a recycled view bound to another position loses it again.
 */
@file:JvmName("RecyclerViewBindingAdapterKt")

package li.yapp.sdk.view.binding

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

@BindingAdapter(
    value = [
        "recyclerViewDividerColor",
        "recyclerViewDividerSizePx",
        "recyclerViewDividerOrientation",
        "recyclerViewDividerAreFooterDividersEnabled",
    ],
    requireAll = false
)
fun RecyclerView.setDivider(
    @ColorInt
    color: Int,
    size: Int,
    orientation: Int?,
    areFooterDividersEnabled: Boolean?
) {
    // A zero or negative size adds nothing, leaving existing decorations in place.
    if (size <= 0) {
        return
    }

    // Falls back to the LinearLayoutManager's orientation, then to vertical for other or missing
    // layout managers.
    val orientation = orientation ?: when (val layoutManager = layoutManager) {
        is LinearLayoutManager -> layoutManager.orientation
        else -> null
    } ?: DividerItemDecoration.VERTICAL

    val areFooterDividersEnabled = areFooterDividersEnabled ?: true

    val itemDecoration = object : DividerItemDecoration(context, orientation) {
        // Weak keys let views dropped by the RecyclerView be collected without clearing this map.
        private val assignedBackgrounds = WeakHashMap<View, Drawable>()

        init {
            @Suppress("DEPRECATION")
            setDrawable(GradientDrawable().also { gradientDrawable ->
                gradientDrawable.setColor(ColorStateList.valueOf(color))
                // DividerItemDecoration reads the drawable's intrinsic height or width as the
                // divider thickness, so both are set to size.
                gradientDrawable.setSize(size, size)
            })
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = getChildAdapterPosition(view)

            // With 10 items only position 9 matches.
            if (!areFooterDividersEnabled && position == (adapter?.itemCount ?: 0) - 1) {
                outRect.setEmpty()
                if (view.background == null) {
                    parent.background?.constantState?.newDrawable()?.mutate()?.let { copy ->
                        view.setBackground(copy)
                        assignedBackgrounds[view] = copy
                    }
                }
            } else {
                val assigned = assignedBackgrounds.remove(view)
                if (assigned != null && view.background === assigned) {
                    view.setBackground(null)
                }
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    addItemDecoration(itemDecoration)
}
