/*
 * Reads a radio button's normal and active colors from named appearance properties, keeping white
 * and black respectively for any that are missing.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import androidx.annotation.ColorInt

internal data class RadioButtonAppearanceInfo(
    @ColorInt
    val buttonColor: Int = Color.WHITE,
    @ColorInt
    val activeButtonColor: Int = Color.BLACK,
) {
    companion object {
        private const val RADIO_BUTTON_BUTTON_COLOR = "ButtonColor"

        private const val RADIO_BUTTON_ACTIVE_BUTTON_COLOR = "ActiveButtonColor"

        fun parse(properties: List<AppearanceInfo.Property>): RadioButtonAppearanceInfo {
            var buttonColor = Color.WHITE
            var activeButtonColor = Color.BLACK

            // Each matching entry overwrites the earlier value, so the last ButtonColor or
            // ActiveButtonColor in the list wins; other names are skipped, and a value
            // Color.parseColor cannot read throws.
            properties.forEach { prop ->
                when (prop.name) {
                    RADIO_BUTTON_BUTTON_COLOR -> { buttonColor = Color.parseColor(prop.value) }
                    RADIO_BUTTON_ACTIVE_BUTTON_COLOR -> { activeButtonColor = Color.parseColor(prop.value) }
                }
            }
            return RadioButtonAppearanceInfo(
                buttonColor = buttonColor,
                activeButtonColor = activeButtonColor
            )
        }
    }
}
