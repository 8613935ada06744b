/*
 * Groups the styling of a bottom sheet: background colour, two text styles, colours for a selected
 * tab, a border line, a knob shape and the styles held in Empty. Int colours are written straight
 * to the Parcel. Each nested appearance writes and reads itself through its own writeToParcel and
 * createFromParcel, and both sides walk the fields in the same fixed order. Empty follows the same
 * pattern for its text and button.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

data class BottomSheetAppearance(
    @ColorInt val backgroundColor: Int,
    val text: TextAppearance,
    val secondaryText: TextAppearance,
    @ColorInt val selectedTextColor: Int,
    @ColorInt val selectedTabBackground: Int,
    val border: LineAppearance,
    val knob: BackgroundShapeAppearance,
    val empty: Empty
) : Parcelable {
    /**
     * Holds a text style and a ButtonAppearance under the name Empty; it is parcelled in the order
     * text, then button.
     */
    data class Empty(
        val text: TextAppearance,
        val button: ButtonAppearance
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel): Empty {
                val text = TextAppearance.createFromParcel(parcel)
                val button = ButtonAppearance.createFromParcel(parcel)
                return Empty(
                    text = text,
                    button = button
                )
            }

            override fun newArray(size: Int): Array<Empty?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            text.writeToParcel(dest, 0)
            button.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<BottomSheetAppearance> {
        /**
         * Reads in the same order writeToParcel writes. The knob read consumes its colour, corner
         * set, radius, border and underline before Empty starts, so a change to
         * BackgroundShapeAppearance's layout shifts everything after it.
         */
        override fun createFromParcel(parcel: Parcel): BottomSheetAppearance {
            val backgroundColor = parcel.readInt()
            val text = TextAppearance.createFromParcel(parcel)
            val secondaryText = TextAppearance.createFromParcel(parcel)
            val selectedTextColor = parcel.readInt()
            val selectedTabBackground = parcel.readInt()
            val border = LineAppearance.createFromParcel(parcel)
            val knob = BackgroundShapeAppearance.createFromParcel(parcel)
            val empty = Empty.createFromParcel(parcel)
            return BottomSheetAppearance(
                backgroundColor = backgroundColor,
                text = text,
                secondaryText = secondaryText,
                selectedTextColor = selectedTextColor,
                selectedTabBackground = selectedTabBackground,
                border = border,
                knob = knob,
                empty = empty
            )
        }

        override fun newArray(size: Int): Array<BottomSheetAppearance?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three colour ints singly, placed around the nested text styles, so the matching
     * reads must interleave the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(backgroundColor)
        text.writeToParcel(dest, 0)
        secondaryText.writeToParcel(dest, 0)
        dest.writeInt(selectedTextColor)
        dest.writeInt(selectedTabBackground)
        border.writeToParcel(dest, 0)
        knob.writeToParcel(dest, 0)
        empty.writeToParcel(dest, 0)
    }
}
