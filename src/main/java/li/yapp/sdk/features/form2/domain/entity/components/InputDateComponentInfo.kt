/*
 * Models a date-input form component made of one or more date fields, each holding year, month and
 * day strings, with an InputType set choosing which of those parts are asked for, a Regulation
 * min/max date pair, and a shared visual Appearance. The whole tree can be passed through an
 * Android Parcel. Each writeToParcel writes its values in a fixed order, and the matching CREATOR
 * reads them back in that same order. Nested objects are written inline into the same parcel, so
 * the reader must call the nested type's CREATOR directly at the same position.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import org.joda.time.LocalDate
import java.util.EnumSet

data class InputDateComponentInfo(override val widthPercent: Float,
                                  override val name: String,
                                  override val required: Boolean,
                                  val fields: List<Field>,
                                  val appearance: Appearance) : CompositeInputComponentInfo,
    Parcelable {
    /**
     * Exposes the same fields list as the generic component list; assigning it does not copy it,
     * so both names refer to one list fixed at construction.
     */
    override val components: List<ComponentInfo> = fields

    // フィールドの少なくとも一つに値が入っていれば true
    override fun hasValue(): Boolean =
        inputComponents.any { it.hasValue() }

    /**
     * The composite itself always shows an empty string; readable date text comes from each
     * Field's getDisplayText.
     */
    override fun getDisplayText(context: Context): String =
        ""

    /**
     * One date entry; year, month and day are vars so they can be changed after construction, and
     * because this is a data class, equals and hashCode change along with them.
     */
    data class Field(override val key: String,
                     override val name: String,
                     override val required: Boolean,
                     override val readonly: Boolean,
                     val inputType: EnumSet<InputType>,
                     var year: String,
                     var month: String,
                     var day: String,
                     val yearPlaceholder: String,
                     val monthPlaceholder: String,
                     val dayPlaceholder: String,
                     val regulation: Regulation) : InputComponentInfo, Parcelable {
        /**
         * Fixed at 1f and not written to the parcel, so it is never restored from one.
         */
        override val widthPercent: Float = 1f
        override val multipleSelection: Boolean
            get() = false

        /**
         * Unlike hasValue, this ignores inputType, so text in a part that inputType does not ask
         * for still counts.
         */
        fun hasAnyValue(): Boolean =
            year.isNotEmpty() || month.isNotEmpty() || day.isNotEmpty()

        /**
         * Each part listed in inputType must be non-empty, and parts not listed are skipped. With
         * inputType {Year, Month}, year "2020" and month "" this gives false, and with month "4"
         * it gives true. An empty inputType always gives true.
         */
        override fun hasValue(): Boolean =
            (year.isNotEmpty() || !inputType.contains(InputType.Year)) &&
                    (month.isNotEmpty() || !inputType.contains(InputType.Month)) &&
                    (day.isNotEmpty() || !inputType.contains(InputType.Day))


        override fun getDisplayText(context: Context): String =
            if (hasValue())
                /**
                 * Parts are always ordered year, month, day, and unused parts become null so
                 * listOfNotNull drops them. With {Year, Month}, "2020" and "4", the result is
                 * "2020 " plus the year label, a space, then "4 " plus the month label.
                 */
                listOfNotNull(if (inputType.contains(InputType.Year)) year + " " + context.getString(
                    R.string.form2_date_input_page_year) else null,
                              if (inputType.contains(InputType.Month)) month + " " + context.getString(
                                  R.string.form2_date_input_page_month) else null,
                              if (inputType.contains(InputType.Day)) day + " " + context.getString(
                                  R.string.form2_date_input_page_day) else null)
                    .joinToString(" ")
            else
                ""

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Field> = object : Parcelable.Creator<Field> {
                // Must read in exactly the order writeToParcel writes: two strings, two ints as
                // booleans, the serialized EnumSet, six strings, then the Regulation inline.
                override fun createFromParcel(parcel: Parcel): Field =
                    Field(parcel.readString(),
                          parcel.readString(),
                          parcel.readInt() != 0,
                          parcel.readInt() != 0,
                          parcel.readSerializable() as EnumSet<InputType>,
                          parcel.readString(),
                          parcel.readString(),
                          parcel.readString(),
                          parcel.readString(),
                          parcel.readString(),
                          parcel.readString(),
                          Regulation.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<Field?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int =
            0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(name)
            parcel.writeInt(if (required) 1 else 0)
            parcel.writeInt(if (readonly) 1 else 0)
            // EnumSet is Serializable, so the set goes through Java serialization rather than a
            // per-flag encoding.
            parcel.writeSerializable(inputType)
            parcel.writeString(year)
            parcel.writeString(month)
            parcel.writeString(day)
            parcel.writeString(yearPlaceholder)
            parcel.writeString(monthPlaceholder)
            parcel.writeString(dayPlaceholder)
            // Written without a type marker, so createFromParcel must read it with
            // Regulation.CREATOR at this same position.
            regulation.writeToParcel(parcel, 0)
        }
    }

    enum class InputType {
        Year, Month, Day
    }

    /**
     * Inclusive-or-exclusive meaning of the bounds is not decided here, and nothing in this class
     * checks that minDate is before maxDate.
     */
    data class Regulation(val minDate: LocalDate,
                          val maxDate: LocalDate)
        : Parcelable {
        /**
         * Produces the same text the data class would generate by default.
         */
        override fun toString(): String =
            "Regulation(minDate=${minDate}, maxDate=${maxDate})"

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Regulation> = object : Parcelable.Creator<Regulation> {
                // Reads minDate first, then maxDate, matching the write order; Joda LocalDate is
                // Serializable.
                override fun createFromParcel(parcel: Parcel): Regulation =
                    Regulation(parcel.readSerializable() as LocalDate,
                               parcel.readSerializable() as LocalDate)

                override fun newArray(size: Int): Array<Regulation?> =
                    arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int =
            0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(minDate)
            parcel.writeSerializable(maxDate)
        }
    }

    data class Appearance(
        val margin: MarginAppearance,
        val padding: PaddingAppearance,
        val text: TextAppearance,
        val textTintColor: Int,
        val itemTitle: TextAppearance,
        val placeholderTextColor: Int,
        val backgroundShape: BackgroundShapeAppearance,
        val backgroundTintShape: BackgroundShapeAppearance,
        val backgroundEffect: InputTextComponentInfo.BackgroundEffect,
        val error: ErrorAppearance
    ) : Parcelable {

        override fun describeContents(): Int =
            0

        /**
         * The order here must match the constructor call in CREATOR.createFromParcel; adding or
         * moving a value requires changing both.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            margin.writeToParcel(parcel, 0)
            padding.writeToParcel(parcel, 0)
            text.writeToParcel(parcel, 0)
            parcel.writeInt(textTintColor)
            itemTitle.writeToParcel(parcel, 0)
            parcel.writeInt(placeholderTextColor)
            backgroundShape.writeToParcel(parcel, 0)
            backgroundTintShape.writeToParcel(parcel, 0)
            // Stored by constant name, and read back with valueOf, which throws
            // IllegalArgumentException if no constant has that name.
            parcel.writeString(backgroundEffect.name)
            error.writeToParcel(parcel, 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Appearance> = object : Parcelable.Creator<Appearance> {
                // The two TextAppearance reads are text and then itemTitle, each followed by its
                // colour int, and the two BackgroundShapeAppearance reads are backgroundShape and
                // then backgroundTintShape.
                override fun createFromParcel(parcel: Parcel): Appearance =
                    Appearance(
                        MarginAppearance.CREATOR.createFromParcel(parcel),
                        PaddingAppearance.CREATOR.createFromParcel(parcel),
                        TextAppearance.CREATOR.createFromParcel(parcel),
                        parcel.readInt(),
                        TextAppearance.CREATOR.createFromParcel(parcel),
                        parcel.readInt(),
                        BackgroundShapeAppearance.CREATOR.createFromParcel(parcel),
                        BackgroundShapeAppearance.CREATOR.createFromParcel(parcel),
                        InputTextComponentInfo.BackgroundEffect.valueOf(parcel.readString()!!),
                        ErrorAppearance.CREATOR.createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<Appearance?> =
                    arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InputDateComponentInfo> =
            object : Parcelable.Creator<InputDateComponentInfo> {
                override fun createFromParcel(parcel: Parcel): InputDateComponentInfo =
                    InputDateComponentInfo(
                        parcel.readFloat(),
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        (0 until parcel.readInt()).map { Field.CREATOR.createFromParcel(parcel) },
                        Appearance.CREATOR.createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<InputDateComponentInfo?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int =
        0

    /**
     * Writes widthPercent, name, required, the field count and each field, then appearance;
     * createFromParcel reads them back in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(widthPercent)
        parcel.writeString(name)
        parcel.writeInt(if (required) 1 else 0)
        // The count must come before the fields so the reader knows how many Field records follow
        // before Appearance starts.
        parcel.writeInt(fields.size)
        fields.forEach {
            it.writeToParcel(parcel, 0)
        }
        appearance.writeToParcel(parcel, 0)
    }
}
