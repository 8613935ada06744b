/*
 * Describes how form text is drawn (colour, size, weight and alignment) and flattens it into a
 * Parcel. The enums carry the platform constants that views apply directly: a Typeface style for
 * weight and a View text alignment for align.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.view.View

data class TextAppearance(
    val color: Int,
    val size: Float,
    val weight: Weight,
    val align: Align,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
        dest.writeFloat(size)
        // The enums are stored by their constant names, so renaming a constant makes valueOf throw
        // IllegalArgumentException when a parcel written earlier is read.
        dest.writeString(weight.name)
        dest.writeString(align.name)
    }

    companion object CREATOR : Parcelable.Creator<TextAppearance> {
        override fun createFromParcel(parcel: Parcel): TextAppearance {
            return TextAppearance(
                parcel.readInt(),
                parcel.readFloat(),
                Weight.valueOf(parcel.readString()!!),
                Align.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TextAppearance?> {
            return arrayOfNulls(size)
        }
    }

    enum class Weight(val viewStyle: Int) {
        Normal(Typeface.NORMAL),
        Bold(Typeface.BOLD),
    }

    enum class Align(val viewTextAlign: Int) {
        /**
         * Left and Right map to view start and end, so in a right-to-left layout Left text appears
         * on the right.
         */
        Left(View.TEXT_ALIGNMENT_VIEW_START),
        Right(View.TEXT_ALIGNMENT_VIEW_END),
        Center(View.TEXT_ALIGNMENT_CENTER),
    }
}
