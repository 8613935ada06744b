/*
 * Text color, size, alignment and typeface style, defaulting to black, size 13, start-aligned,
 * normal text.
 */
package li.yapp.sdk.features.point2.domain.entity

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity

data class TextAppearance(
    val color: Int = Color.BLACK,
    val size: Float = 13f,
    val align: Int = Gravity.START,
    val style: Int = Typeface.NORMAL
)
