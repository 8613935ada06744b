package li.yapp.sdk.features.freelayout.data

import li.yapp.sdk.model.gson.YLLink

/**
 * One cell of a free layout: its share of the row, its look and content, and the layout that
 * shows it (also its view type).
 */
interface YLBioCell {
    /**
     * The cell's share of the row's width. It is the only var here, so it can be set after the
     * cell is built.
     */
    var widthFraction: Float
    val cellAppearance: CellAppearance
    val border: Border?
    val imageUrl: String
    val imageCornerRadius: Float
    val videoUrl: String
    val videoType: String
    val isVideoLoop: Boolean
    val title: Text?
    val body: Text?
    val accessory: Accessory?
    val link: YLLink?
    val itemViewType: Int
}
