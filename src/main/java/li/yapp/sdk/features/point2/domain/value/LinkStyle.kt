package li.yapp.sdk.features.point2.domain.value

/**
 * How a component's link opens ("transition_style").
 */
enum class LinkStyle {
    /**
     * Anything but BOTTOM_SHEET, UNKNOWN included, opens full screen in onCellClick.
     */
    FULL_SCREEN, BOTTOM_SHEET, UNKNOWN
}
