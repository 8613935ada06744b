package li.yapp.sdk.exception

/**
 * The data a screen asked for does not exist.
 */
class YLDataNotFoundException : YLException()
