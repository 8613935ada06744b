/*
 * Button styling holding one colour int, zero by default.
 */
package li.yapp.sdk.features.point2.domain.entity

data class ButtonAppearance(
    val color: Int = 0
)
