/*
 * ContainerAppearanceInfo holds a container's normal and active background and border colors, its
 * border width and its corner radius. parse builds one from a list of name/value properties. It
 * matches each name against the keys in the companion object and converts the value into a color
 * or a float. Any field whose key is missing keeps white or 0f.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color

data class ContainerAppearanceInfo(
    val backgroundColor: Int = Color.WHITE,
    val activeBackgroundColor: Int = Color.WHITE,
    val borderColor: Int = Color.WHITE,
    val activeBorderColor: Int = Color.WHITE,
    val borderWidth: Float = 0f,
    val cornerRadius: Float = 0f,
) {
    /**
     * Keys are compared with the property name by exact, case-sensitive string equality in parse.
     */
    companion object {
        private const val CONTAINER_BORDER_COLOR = "BorderColor"
        private const val CONTAINER_BORDER_WIDTH = "BorderWidth"
        private const val CONTAINER_ACTIVE_BORDER_COLOR = "ActiveBorderColor"
        private const val CONTAINER_ACTIVE_BACKGROUND_COLOR = "ActiveBackgroundColor"
        private const val CONTAINER_BACKGROUND_COLOR = "BackgroundColor"
        private const val CONTAINER_CORNER_RADIUS = "CornerRadius"

        /**
         * Each matching property overwrites its variable, so when a name repeats the last one
         * wins, and names that match no key are ignored. Color.parseColor throws
         * IllegalArgumentException on an unrecognised color string, and toFloat throws
         * NumberFormatException on non-numeric text. For example, [BorderColor="#FF0000",
         * BorderWidth="2"] gives a red borderColor and a borderWidth of 2f, and every other field
         * keeps its default.
         */
        fun parse(properties: List<AppearanceInfo.Property>): ContainerAppearanceInfo {
            // These starting values match the constructor defaults, so an empty list gives the
            // same result as ContainerAppearanceInfo().
            var backgroundColor = Color.WHITE
            var activeBackgroundColor = Color.WHITE
            var borderColor = Color.WHITE
            var activeBorderColor = Color.WHITE
            var borderWidth = 0f
            var cornerRadius = 0f
            properties.forEach {
                when (it.name) {
                    CONTAINER_BORDER_COLOR -> borderColor = Color.parseColor(it.value)
                    CONTAINER_BORDER_WIDTH -> borderWidth = it.value.toFloat()
                    CONTAINER_ACTIVE_BORDER_COLOR -> activeBorderColor = Color.parseColor(it.value)
                    CONTAINER_ACTIVE_BACKGROUND_COLOR ->
                        activeBackgroundColor = Color.parseColor(it.value)
                    CONTAINER_BACKGROUND_COLOR -> backgroundColor = Color.parseColor(it.value)
                    CONTAINER_CORNER_RADIUS -> cornerRadius = it.value.toFloat()
                }
            }
            return ContainerAppearanceInfo(
                backgroundColor = backgroundColor,
                activeBackgroundColor = activeBackgroundColor,
                borderColor = borderColor,
                activeBorderColor = activeBorderColor,
                borderWidth = borderWidth,
                cornerRadius = cornerRadius,
            )
        }
    }
}
