package li.yapp.sdk.features.shop.domain.entity

import li.yapp.sdk.model.gson.YLAnalyticsScreen

/**
 * The shop list of one tab: its cells, screen analytics and the colours of the screen.
 */
data class YLShopData(
    val signature: String = "",
    val id: String = "",
    val title: String = "",
    val shopCells: List<YLShopCell> = listOf(),
    val tileFavoriteIconPath: String = "",
    val analytics: YLAnalyticsScreen = YLAnalyticsScreen(),
    val designConfig: DesignConfig = DesignConfig()
) {
    /**
     * Colours of the screen and of its shop search list.
     */
    data class DesignConfig(
        val contentBackgroundColor: Int = 0,
        val cellBackgroundColor: Int = 0,
        val cellTextColor: Int = 0,
        val searchBarHintColor: Int = 0,
        val searchBarBackgroundColor: Int = 0,
        val searchBarTextColor: Int = 0,
        val borderColor: Int = 0,
        val sectionTextColor: Int = 0
    )
}
