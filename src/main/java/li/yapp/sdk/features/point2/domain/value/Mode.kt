package li.yapp.sdk.features.point2.domain.value

/**
 * The card's mode ("mode"); OFFLINE is a normal card read from the cache.
 */
enum class Mode {
    /**
     * NORMAL and UNKNOWN give YLPointCardViewModel a null mode; the other three have their own
     * mode.
     */
    DEMO, NORMAL, OFFLINE, MAINTENANCE, UNKNOWN
}
