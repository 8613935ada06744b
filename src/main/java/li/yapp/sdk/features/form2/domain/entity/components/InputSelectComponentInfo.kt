/*
 * Holds a select-type form component's settings and current selection, and round-trips them
 * through Parcel. writeToParcel emits scalar flags, the selected ids and the item groups, followed
 * by the nested regulation and appearance objects. The private constructor must read them back in
 * the same order. Item groups are written as a count followed by each group. The group style is
 * stored by its enum constant name.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.os.Parcel
import android.os.Parcelable

data class InputSelectComponentInfo(
    override val widthPercent: Float,
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val multipleSelection: Boolean,
    override val readonly: Boolean,
    override val selectionIds: MutableList<String>,
    override val itemGroups: List<SelectComponentInfo.ItemGroup>,
    override val placeholder: String,
    override val regulation: SelectComponentInfo.Regulation,
    override val groupStyle: SelectComponentInfo.GroupStyle,
    override val appearance: SelectComponentInfo.Appearance
) : SelectComponentInfo {

    override fun describeContents(): Int = 0

    /**
     * The field order here must mirror writeToParcel exactly, because Parcel has no field names
     * and a mismatch shifts every later read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.createStringArrayList()!!,
        ArrayList<SelectComponentInfo.ItemGroup>().apply {
            // The leading int written from itemGroups.size sets how many ItemGroup entries to
            // read; 0 yields an empty list.
            repeat(parcel.readInt()) {
                add(SelectComponentInfo.ItemGroup.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        SelectComponentInfo.Regulation.CREATOR.createFromParcel(parcel),
        SelectComponentInfo.GroupStyle.valueOf(parcel.readString()!!),
        SelectComponentInfo.Appearance.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(widthPercent)
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeInt(if (multipleSelection) 1 else 0)
        parcel.writeInt(if (readonly) 1 else 0)
        // writeStringList pairs with createStringArrayList in the reading constructor.
        parcel.writeStringList(selectionIds)
        parcel.writeInt(itemGroups.size)
        itemGroups.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(placeholder)
        regulation.writeToParcel(parcel, 0)
        // The enum is written by name rather than ordinal, so reading depends on constant names
        // staying unchanged.
        parcel.writeString(groupStyle.name)
        appearance.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<InputSelectComponentInfo> {
        override fun createFromParcel(parcel: Parcel): InputSelectComponentInfo {
            return InputSelectComponentInfo(parcel)
        }

        override fun newArray(size: Int): Array<InputSelectComponentInfo?> {
            return arrayOfNulls(size)
        }
    }

}
