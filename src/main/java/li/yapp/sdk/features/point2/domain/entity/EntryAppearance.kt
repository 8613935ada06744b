/*
 * Bundles an entry's color, background image URL, blur, corner radius, elevation and glitter flag.
 */
package li.yapp.sdk.features.point2.domain.entity

data class EntryAppearance(
    val color: Int = 0,
    val imageUrl: String = "",
    val blur: Boolean = false,
    val cornerRadius: Float = 0f,
    val elevation: Float = 0f,
    val glitter: Boolean =false
)
