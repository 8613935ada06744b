package li.yapp.sdk.features.point2.domain.value

/**
 * The card's design pattern ("design_pattern"): which layout shows the card's groups and codes.
 */
enum class CardDesign {
    /**
     * UNKNOWN maps to a null layout in YLPointCardViewModel.layout.
     */
    LANDSCAPE, PORTRAIT, HYBRID, UNKNOWN
}
