package li.yapp.sdk.features.shop.domain.entity

/**
 * A section header of the shop search list.
 */
data class YLShopSectionCell(
    val text: String,
    val designConfig: DesignConfig
) {
    /**
     * Both colors default to 0, which is a fully transparent color int, until the list's design
     * config sets them.
     */
    data class DesignConfig(
        val backgroundColor: Int = 0,
        val textColor: Int = 0
    )
}
