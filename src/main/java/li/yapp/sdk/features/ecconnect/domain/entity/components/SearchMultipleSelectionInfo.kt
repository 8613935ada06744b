/*
 * Holds one multiple-selection search section (its kind, title, selected params and appearance)
 * and makes it Parcelable, so it can be written field by field and rebuilt in the same order.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.os.Parcel
import android.os.Parcelable

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance

data class SearchMultipleSelectionInfo(
    val section: SearchDrillDownInfo.Section,
    val title: String,
    val param: List<String>,
    val appearance: SearchSelectionAppearance
): Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; valueOf throws on an unknown section
     * name, and each !! throws if a value comes back null.
     */
    constructor(parcel: Parcel) : this(
        SearchDrillDownInfo.Section.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readParcelable(SearchSelectionAppearance::class.java.classLoader)!!,
    )

    /**
     * The section is written by enum name, so the read side matches by name rather than by
     * ordinal.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(section.name)
        parcel.writeString(title)
        parcel.writeStringList(param)
        parcel.writeParcelable(appearance, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchMultipleSelectionInfo> {
        override fun createFromParcel(parcel: Parcel): SearchMultipleSelectionInfo {
            return SearchMultipleSelectionInfo(parcel)
        }

        override fun newArray(size: Int): Array<SearchMultipleSelectionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
