package li.yapp.sdk.event

/**
 * A cell of a free layout dialog was tapped; [isCancelled] is true when it had no link to follow.
 */
class YLFreeLayoutClickEvent(val isCancelled: Boolean)
