/*
 * Holds one selectable search section, such as category, brand, size or color, along with its
 * current value text and an isActive flag. The public color, size and style getters pick the
 * active or inactive private value each time they are read, so changing isActive restyles the row
 * on the next read. getTitleSize and getValueSize turn the chosen size from sp into pixels.
 * ListItem is a Parcelable option entry whose three strings are written and read in the same
 * order.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.View

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance

data class SearchDrillDownInfo(
    val title: String,
    var value: String,
    val section: Section,
    val type: Type,
    var isActive: Boolean,
    private val activeTitleColor: Int,
    private val inactiveTitleColor: Int,
    private val activeTitleSize: Int,
    private val inactiveTitleSize: Int,
    private val activeTitleStyle: Int,
    private val inactiveTitleStyle: Int,
    private val activeValueColor: Int,
    private val inactiveValueColor: Int,
    private val activeValueSize: Int,
    private val inactiveValueSize: Int,
    private val activeValueStyle: Int,
    private val inactiveValueStyle: Int,
    private val activeArrowImageColor: Int,
    private val inactiveArrowImageColor: Int,
    val childAppearance: SearchSelectionAppearance,
) {
    /**
     * None of these getters caches a result, so each read reflects the current isActive value.
     */
    val arrowImageColor: Int
        get() = if (isActive) activeArrowImageColor else inactiveArrowImageColor

    val titleColor: Int
        get() = if (isActive) activeTitleColor else inactiveTitleColor

    val titleSize: Int
        get() = if (isActive) activeTitleSize else inactiveTitleSize

    val titleStyle: Int
        get() = if (isActive) activeTitleStyle else inactiveTitleStyle

    val valueColor: Int
        get() = if (isActive) activeValueColor else inactiveValueColor

    val valueSize: Int
        get() = if (isActive) activeValueSize else inactiveValueSize

    val valueStyle: Int
        get() = if (isActive) activeValueStyle else inactiveValueStyle

    /**
     * The sp value becomes pixels through the display metrics, so the result follows the device's
     * font scaling and the same titleSize can give different pixel sizes on different devices.
     */
    fun getTitleSize(resources: Resources): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            titleSize.toFloat(),
            resources.displayMetrics,
        )
    }

    /**
     * This works like getTitleSize, but it uses the active or inactive value size.
     */
    fun getValueSize(resources: Resources): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            valueSize.toFloat(),
            resources.displayMetrics,
        )
    }

    enum class Section {
        CATEGORY,
        BRAND,
        SIZE,
        COLOR,
    }

    enum class Type {
        SINGLE_SELECTION,
        MULTIPLE_SELECTION,
    }

    data class ListItem(
        val itemId: String = "",
        val iconImageUrl: String = "",
        val title: String = "",
    ) : Parcelable {
        /**
         * The visibility is fixed at construction. An empty URL gives GONE, so the icon takes no
         * layout space.
         */
        val iconImageVisibility = if (iconImageUrl.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        /**
         * Returning 0 declares that no file descriptors are among the contents.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the reads in createFromParcel, since parcels are read back by
         * position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(itemId)
            dest.writeString(iconImageUrl)
            dest.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ListItem> {

                override fun createFromParcel(parcel: Parcel): ListItem {
                    // Each read uses !! and throws if a null string was stored. writeToParcel
                    // writes only non-null properties, so a round trip gets past this check.
                    return ListItem(
                        itemId = parcel.readString()!!,
                        iconImageUrl = parcel.readString()!!,
                        title = parcel.readString()!!,
                    )
                }

                // The new array starts with every entry null, and the framework fills it when it
                // unparcels arrays.
                override fun newArray(size: Int): Array<ListItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
