/*
 * Hides one of the book reader's bars when posted as a Runnable. Id 0 makes the header invisible,
 * id 1 makes the footer invisible, and any other id throws NullPointerException.
 */
package unnamed

import android.view.View
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity

// taskId selects which of the merged tasks runs
class ReaderBarsHideTask(
        val taskId: Int,
        val activity: Any
) : Runnable {
    override fun run() {
        when (taskId) {
            // INVISIBLE keeps the bar's layout space, unlike GONE, so the page area does not shift
            // when a bar hides.
            0 -> {
                (this.activity as YLBookReaderActivity).binding.header.visibility = View.INVISIBLE
            }
            1 -> {
                (this.activity as YLBookReaderActivity).binding.footer.visibility = View.INVISIBLE
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
