/*
 * Per-component styling: colour, image, corner radius, elevation and edge spacing.
 */
package li.yapp.sdk.features.point2.domain.entity

import android.graphics.Color
import android.graphics.Rect

/**
 * A default Rect() has all four edges at zero, so margin and padding start empty.
 */
data class ComponentAppearance(
    val color: Int = Color.TRANSPARENT,
    val imageUrl: String = "",
    val cornerRadius: Float = 0f,
    val elevation: Float = 0f,
    val margin: Rect = Rect(),
    val padding: Rect = Rect()
)
