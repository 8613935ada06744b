package li.yapp.sdk.exception

import android.content.Context

/**
 * An error of the app's own, as opposed to one thrown by the system or a library.
 */
open class YLException(message: String? = null) : Exception(message) {
    /** The message shown to the user (in preview), or null when there is none. */
    open fun getMessage(context: Context): String? = message
}
