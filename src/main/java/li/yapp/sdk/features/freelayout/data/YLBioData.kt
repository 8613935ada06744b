/*
 * Holds a bio page's title, id, brightness and its list of cells.
 */
package li.yapp.sdk.features.freelayout.data

data class YLBioData(
    val title: String,
    val id: String,
    val brightness: Int,
    val cells: List<YLBioCell>
)
