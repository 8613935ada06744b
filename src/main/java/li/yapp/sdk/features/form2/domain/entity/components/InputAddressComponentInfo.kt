/*
 * Models an address input as a composite of zip code, prefecture and city fields, up to three
 * optional address-line fields, and a margin appearance. Whether it has a value and what text it
 * displays are both built from its sub-fields. Parcel writing and reading must keep exactly the
 * same field order, with an int flag before each optional address line.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance

data class InputAddressComponentInfo(
    override val widthPercent: Float,
    override val name: String,
    override val required: Boolean,
    val zipCodeFieldInfo: InputTextComponentInfo,
    val prefectureFieldInfo: InputSelectComponentInfo,
    val cityFieldInfo: InputTextComponentInfo,
    val address1FieldInfo: InputTextComponentInfo?,
    val address2FieldInfo: InputTextComponentInfo?,
    val address3FieldInfo: InputTextComponentInfo?,
    val appearance: Appearance
) : CompositeInputComponentInfo {
    /**
     * Fixed order of sub-fields; an absent optional address line stays in the list as a null entry
     * rather than being dropped.
     */
    override val components = listOf(
        zipCodeFieldInfo,
        prefectureFieldInfo,
        cityFieldInfo,
        address1FieldInfo,
        address2FieldInfo,
        address3FieldInfo
    )

    /**
     * Only zip, prefecture and city are checked, so the result can be true while every optional
     * address line is missing or empty.
     */
    override fun hasValue(): Boolean = zipCodeFieldInfo.hasValue()
            && prefectureFieldInfo.hasValue()
            && cityFieldInfo.hasValue()

    /**
     * Builds up to four lines: the zip text, then prefecture, city and first address line run
     * together, then the second and third address lines. A line is added only when its text is
     * non-empty. For example, zip "Z", prefecture "P", city "C", no first line, empty second line
     * and third line "X" gives "Z\nPC\nX".
     */
    override fun getDisplayText(context: Context): String {
        return StringBuilder().apply {
            append(zipCodeFieldInfo.getDisplayText(context))

            // The three parts are concatenated without a separator; the newline is prefixed only
            // if the combined text is non-empty.
            val addressString = StringBuilder().apply {
                append(prefectureFieldInfo.getDisplayText(context))
                append(cityFieldInfo.getDisplayText(context))
                append(address1FieldInfo?.getDisplayText(context) ?: "")
            }.toString()
                .takeIf { it.isNotEmpty() }
                ?.run { "\n$this" }
                ?: ""
            append(addressString)

            val address2String = address2FieldInfo
                ?.getDisplayText(context)
                ?.takeIf { it.isNotEmpty() }
                ?.run { "\n$this" }
                ?: ""
            append(address2String)

            val address3String = address3FieldInfo
                ?.getDisplayText(context)
                ?.takeIf { it.isNotEmpty() }
                ?.run { "\n$this" }
                ?: ""
            append(address3String)
        }.toString()
    }

    override fun describeContents() = 0

    /**
     * Nested fields are written with flags 0 in the order createFromParcel reads them; changing
     * one order without the other misaligns every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(widthPercent)
        dest.writeString(name)
        dest.writeInt(if (required) 1 else 0)
        zipCodeFieldInfo.writeToParcel(dest, 0)
        prefectureFieldInfo.writeToParcel(dest, 0)
        cityFieldInfo.writeToParcel(dest, 0)
        // The int written before each optional line is 1 when the line follows and 0 when it is
        // absent; the reader uses it to decide whether to read a field or use null.
        if (address1FieldInfo != null) {
            dest.writeInt(1)
            address1FieldInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (address2FieldInfo != null) {
            dest.writeInt(1)
            address2FieldInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (address3FieldInfo != null) {
            dest.writeInt(1)
            address3FieldInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        appearance.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<InputAddressComponentInfo> {
        /**
         * Reads in the same order writeToParcel wrote, consuming each presence flag before its
         * optional field.
         */
        override fun createFromParcel(parcel: Parcel) = InputAddressComponentInfo(
            widthPercent = parcel.readFloat(),
            name = parcel.readString(),
            required = parcel.readInt() != 0,
            zipCodeFieldInfo = InputTextComponentInfo.CREATOR .createFromParcel(parcel),
            prefectureFieldInfo = InputSelectComponentInfo.CREATOR.createFromParcel(parcel),
            cityFieldInfo = InputTextComponentInfo.CREATOR.createFromParcel(parcel),
            address1FieldInfo = if (parcel.readInt() != 0) InputTextComponentInfo.CREATOR .createFromParcel(parcel) else null,
            address2FieldInfo = if (parcel.readInt() != 0) InputTextComponentInfo.CREATOR .createFromParcel(parcel) else null,
            address3FieldInfo = if (parcel.readInt() != 0) InputTextComponentInfo.CREATOR .createFromParcel(parcel) else null,
            appearance = Appearance.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<InputAddressComponentInfo?> = arrayOfNulls(size)
    }

    /**
     * Holds only the margin, so its parcel data is exactly the margin's own.
     */
    data class Appearance(
        val margin: MarginAppearance
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            margin.writeToParcel(dest, 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Appearance> {
            override fun createFromParcel(parcel: Parcel) = Appearance(
                margin = MarginAppearance.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Appearance?> = arrayOfNulls(size)
        }
    }
}
