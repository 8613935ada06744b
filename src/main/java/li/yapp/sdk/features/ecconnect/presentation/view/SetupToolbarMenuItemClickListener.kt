/*
 * Finishes the detail fragment's activity when the toolbar item with id 0 is tapped; it returns
 * true even if no activity is attached.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

class SetupToolbarMenuItemClickListener(private val fragment: YLEcConnectLiteDetailFragment): Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        return when (menuItem?.itemId) {
            0 -> fragment.activity?.finish().let { true }
            else -> false
        }
    }
}
