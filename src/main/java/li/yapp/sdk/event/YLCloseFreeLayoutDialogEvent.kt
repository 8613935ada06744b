package li.yapp.sdk.event

/**
 * The free layout dialog was closed; [isCancelled] is true when it was closed without following a
 * link.
 */
class YLCloseFreeLayoutDialogEvent(val isCancelled: Boolean)
