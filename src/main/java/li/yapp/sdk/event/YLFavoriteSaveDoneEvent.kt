package li.yapp.sdk.event

/**
 * The saved favorites changed.
 */
class YLFavoriteSaveDoneEvent
