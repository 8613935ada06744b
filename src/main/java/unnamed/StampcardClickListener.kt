/*
 * Handles clicks on the stamp card screen. Id 0 opens a link through the router, id 1 launches the
 * barcode reader for a result, and other ids throw NullPointerException. The type expected in
 * argument depends on the id: a collection of links or a Context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.fragment.YLStampcardFragment
import li.yapp.sdk.model.gson.YLLink

// handlerId selects which of the merged click handlers runs
class StampcardClickListener(
        val handlerId: Int,
        val fragment: Any,
        val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (handlerId) {
            0 -> {
                // Only the first element of the collection is used, and an empty collection makes
                // next() throw NoSuchElementException.
                val link = (this.argument as Collection<*>).iterator().next() as YLLink
                YLRouter.redirectToUrl(this.fragment as YLStampcardFragment, link._href)
            }
            1 -> {
                // The request code 2 comes back with the reader's result in the fragment's
                // activity-result callback.
                val intent = Intent(this.argument as Context, YLBarcodeReaderActivity::class.java)
                (this.fragment as YLStampcardFragment).startActivityForResult(intent, 2)
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
