/*
 * Adjusts the book reader's view pager, reaching the activity through the seek bar listener. Id 0
 * widens the offscreen page limit, and id 1 turns child clipping back on and narrows that limit.
 */
package unnamed

import android.view.ViewGroup
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivityInitSeekBar2

// taskId selects which of the merged tasks runs
class ReaderPagerSetupTask(
        val taskId: Int,
        val seekBarListener: Any
) : Runnable {
    override fun run() {
        when (taskId) {
            // With a limit of 2, two pages on each side of the current one stay created.
            0 -> {
                (this.seekBarListener as YLBookReaderActivityInitSeekBar2).activity.binding.viewPager.offscreenPageLimit = 2
            }
            // Clipping is set on both the root and the pager, so each keeps its children inside
            // its bounds, and only one page on each side stays loaded. If the root is not a
            // ViewGroup, the cast throws ClassCastException.
            1 -> {
                (((this.seekBarListener as YLBookReaderActivityInitSeekBar2).activity.binding.root) as ViewGroup).clipChildren = true
                (this.seekBarListener as YLBookReaderActivityInitSeekBar2).activity.binding.viewPager.clipChildren = true
                (this.seekBarListener as YLBookReaderActivityInitSeekBar2).activity.binding.viewPager.offscreenPageLimit = 1
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
