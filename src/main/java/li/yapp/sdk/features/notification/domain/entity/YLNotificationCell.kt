/*
 * Holds one notification row and turns a tap into navigation plus analytics through a callback
 * that is set after construction. onClick sends non-empty links to either
 * startActivityWithActionView or redirect, then reports a detail event.
 * sendEventForNotificationOpen reports an open event the same way. While callback is null, both
 * methods do nothing.
 */
package li.yapp.sdk.features.notification.domain.entity

import android.net.Uri
import java.util.Date
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLISO8601Date

data class YLNotificationCell(
    val id: String,
    val iconUrl: String,
    val date: Date?,
    val title: String,
    val titleVisibility: Int,
    val body: String?,
    val bodyVisibility: Int,
    val imageUrl: String,
    val imageVisibility: Int,
    val link: YLLink,
    var callback: YLNotificationViewModelCallback? = null
) {

    // Date formatted with slashes, or null when there is no date.
    val dateString: String? =
        if (date == null) null else YLISO8601Date.getDateStringSeparateSlash(date, null)

    fun onClick() {
        // An empty href returns before anything else runs, so no detail event is sent for such
        // cells.
        if (link._href.isEmpty()) {
            return
        } else {
            // Only text/html links without the native: prefix are opened by URI. For example, type
            // text/html with href native:top still goes to redirect.
            if ("text/html" == link._type && !link._href.startsWith("native:")) {
                // Web.
                val uri = Uri.parse(link._href)
                callback?.startActivityWithActionView(uri)
            } else {
                // native.
                callback?.redirect(link)
            }
        }

        // This runs after either branch, and a null date sends no detail event.
        date?.let {
            callback?.sendEventForNotificationDetail(body, it)
        }
    }

    fun sendEventForNotificationOpen() {
        date?.let {
            callback?.sendEventForNotificationOpen(id, body, it)
        }
    }

    interface YLNotificationViewModelCallback {
        fun redirect(link: YLLink)
        fun startActivityWithActionView(uri: Uri)
        fun sendEventForNotificationOpen(
            notificationContentID: String,
            msg: String?,
            date: Date
        )

        fun sendEventForNotificationDetail(
            msg: String?,
            date: Date
        )
    }

    companion object {
        // Logcat.
        private val TAG = YLNotificationCell::class.java.simpleName
    }
}
