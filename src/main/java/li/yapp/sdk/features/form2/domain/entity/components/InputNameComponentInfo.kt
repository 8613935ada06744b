/*
 * Holds a name-entry form component built from last-name and first-name text fields plus optional
 * kana fields, and carries its own appearance. The kana fields may be null: the component list
 * skips them, the display text leaves them out, and the value check treats them as empty. The
 * component is saved and restored through Parcel. writeToParcel and the private parcel constructor
 * must keep the same field order, with an int flag written before each optional kana field.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance

data class InputNameComponentInfo(
    override val widthPercent: Float,
    override val name: String,
    override val required: Boolean,
    val lastNameFieldInfo: InputTextComponentInfo,
    val firstNameFieldInfo: InputTextComponentInfo,
    val lastNameKanaFieldInfo: InputTextComponentInfo?,
    val firstNameKanaFieldInfo: InputTextComponentInfo?,
    val appearance: Appearance
) : CompositeInputComponentInfo {

    /**
     * listOfNotNull drops any absent kana field, so the list holds two to four entries, always in
     * last, first, last-kana, first-kana order.
     */
    override val components = listOfNotNull(
        lastNameFieldInfo,
        firstNameFieldInfo,
        lastNameKanaFieldInfo,
        firstNameKanaFieldInfo
    )

    override fun getDisplayText(context: Context): String {
        val lastName = lastNameFieldInfo.value
        val firstName = firstNameFieldInfo.value
        // A missing kana field or a null kana value becomes "", so the checks below only need to
        // test for emptiness.
        val lastNameKana = (lastNameKanaFieldInfo?.value ?: "")
        val firstNameKana = (firstNameKanaFieldInfo?.value ?: "")
        // The kana line is added only if one of the kana parts is non-empty, after a newline. For
        // example, last "Yamada", first "Taro", kana "YAMADA"/"TARO" gives "Yamada Taro\nYAMADA
        // TARO". An empty last name gives just "Taro".
        return ("${if (lastName.isNullOrEmpty()) "" else "$lastName "}$firstName" +
                "${if (lastNameKana.isEmpty() && firstNameKana.isEmpty()) "" else "\n"}" +
                "${if (lastNameKana.isEmpty()) "" else "$lastNameKana "}$firstNameKana")
    }

    override fun hasValue(): Boolean {
        // Returns true as soon as any present field has a value; a null kana field yields null
        // here, and comparing with true counts it as no value.
        return firstNameFieldInfo.hasValue()
                || lastNameFieldInfo.hasValue()
                || firstNameKanaFieldInfo?.hasValue() == true
                || lastNameKanaFieldInfo?.hasValue() == true
    }

    override fun describeContents(): Int = 0

    /**
     * Reads values in exactly the order writeToParcel writes them. Each kana field is preceded by
     * an int flag, where 0 means the field was null and nothing follows for it.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        InputTextComponentInfo.CREATOR.createFromParcel(parcel),
        InputTextComponentInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) InputTextComponentInfo.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) InputTextComponentInfo.CREATOR.createFromParcel(parcel) else null,
        Appearance.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(widthPercent)
        parcel.writeString(name)
        parcel.writeInt(if (required) 1 else 0)
        lastNameFieldInfo.writeToParcel(parcel, 0)
        firstNameFieldInfo.writeToParcel(parcel, 0)
        // The presence flag tells the reading constructor whether a nested InputTextComponentInfo
        // follows in the parcel.
        if(lastNameKanaFieldInfo != null) {
            parcel.writeInt(1)
            lastNameKanaFieldInfo.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if(firstNameKanaFieldInfo != null) {
            parcel.writeInt(1)
            firstNameKanaFieldInfo.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        appearance.writeToParcel(parcel, 0)
    }

    /**
     * Per-component appearance; only the margin is parcelled, delegated to MarginAppearance.
     */
    data class Appearance(val margin: MarginAppearance): Parcelable {
        private constructor(parcel: Parcel) : this(
            MarginAppearance.CREATOR.createFromParcel(parcel)
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            margin.writeToParcel(parcel, 0)
        }

        companion object CREATOR : Parcelable.Creator<Appearance> {
            override fun createFromParcel(parcel: Parcel): Appearance {
                return Appearance(parcel)
            }

            override fun newArray(size: Int): Array<Appearance?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Parcelable entry point used to rebuild the component from a Parcel via the private
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<InputNameComponentInfo> {
        override fun createFromParcel(parcel: Parcel): InputNameComponentInfo {
            return InputNameComponentInfo(parcel)
        }

        override fun newArray(size: Int): Array<InputNameComponentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
