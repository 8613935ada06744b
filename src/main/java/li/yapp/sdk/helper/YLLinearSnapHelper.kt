package li.yapp.sdk.helper

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a carousel to the centre of an item, and a fling moves it by one item at most.
 */
class YLLinearSnapHelper : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        // With no view to snap to, no position is targeted.
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(snapView)
        // Positive velocity moves toward later items, negative toward earlier ones.
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        val target = when {
            velocity > 0 -> position + 1
            velocity < 0 -> position - 1
            else -> position
        }
        // Keeps the target in the list. Example: 5 items, on item 4, flinging forward gives 5,
        // clamped to 4.
        return target.coerceIn(0, layoutManager.itemCount - 1)
    }
}
