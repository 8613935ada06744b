package li.yapp.sdk.exception

/**
 * An error of the app's own, as opposed to one thrown by the system or a library.
 */
open class YLException(message: String? = null) : Exception(message)
