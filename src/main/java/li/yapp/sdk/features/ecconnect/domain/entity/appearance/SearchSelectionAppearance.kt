/*
 * Holds the colours, text styles, sizes and divider and border widths for a search selection
 * screen, bundled as Parcelable so the whole set can travel through Android's parcel mechanism.
 * Nested types group the settings for each part of the screen, and the clear, ok and loading parts
 * may be absent (null). Widths and text sizes are stored as raw dp and sp numbers and turned into
 * pixels only when a Resources is passed in, so they follow the device's current display metrics.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.content.res.Resources
import android.os.Parcelable
import android.util.TypedValue
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchSelectionAppearance(
    val background: Background,
    val title: Title,
    val back: Back,
    val list: List,
    val clear: SearchTextButtonAppearance? = null,
    val ok: SearchTextButtonAppearance? = null,
    val loading: Loading? = null,
): Parcelable {
    @Parcelize
    data class Background(val color: Int): Parcelable
    @Parcelize
    data class Title(
        val textColor: Int,
        val textStyle: Int,
        val textSize: Int,
        val borderColor: Int,
        val borderWidth: Float,
    ): Parcelable {
        /**
         * Converts dp to pixels, and toInt truncates toward zero: 1.5 dp at density 2.0 gives 3
         * px, while 0.4 dp gives 0.8, which becomes 0.
         */
        fun getBorderWidth(resources: Resources): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, resources.displayMetrics).toInt()
        /**
         * The sp unit also applies the user's font scale, and the result stays an unrounded Float.
         */
        fun getTextSize(resources: Resources): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), resources.displayMetrics)
    }
    @Parcelize
    data class Back(val color: Int): Parcelable
    @Parcelize
    data class List(
        val backgroundColor: Int,
        val selectedBackgroundColor: Int,
        val titleColor: Int,
        val selectedTitleColor: Int,
        val titleStyle: Int,
        val selectedTitleStyle: Int,
        val titleSize: Int,
        val selectedTitleSize: Int,
        val selectedCheckIconColor: Int,
        val dividerHeight: Float,
        val dividerColor: Int,
    ): Parcelable {
        /**
         * Each of these getters returns the selected variant when the flag is true and the plain
         * one otherwise.
         */
        fun getBackgroundColor(isSelected: Boolean): Int = when(isSelected) {
            true -> selectedBackgroundColor
            false -> backgroundColor
        }
        fun getDividerHeight(resources: Resources): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, resources.displayMetrics).toInt()
        fun getTitleColor(isSelected: Boolean): Int = when(isSelected) {
            true -> selectedTitleColor
            false -> titleColor
        }
        /**
         * For example, a selectedTitleSize of 16 on a device with scaled density 3 returns 48 px.
         */
        fun getTitleSize(resources: Resources, isSelected: Boolean): Float {
            val size = when(isSelected) {
                true -> selectedTitleSize
                false -> titleSize
            }
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), resources.displayMetrics)
        }
        fun getTitleStyle(isSelected: Boolean): Int = when(isSelected) {
            true -> selectedTitleStyle
            false -> titleStyle
        }
    }
    @Parcelize
    data class Loading(val color: Int): Parcelable
}
