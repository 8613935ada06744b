/*
 * Background settings: a fill colour, image URLs and a movie URL, all empty by default.
 */
package li.yapp.sdk.features.point2.domain.entity

import android.graphics.Color

data class BackgroundAppearance(
    val color: Int = Color.TRANSPARENT,
    val imageUrls: List<String> = listOf(),
    val movieUrl: String = ""
)
