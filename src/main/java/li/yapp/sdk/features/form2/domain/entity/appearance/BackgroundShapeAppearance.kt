/*
 * Describes a drawn background: fill colour, which corners are rounded and by how much, and the
 * border and underline line styles. It is copied to and from an Android Parcel by hand.
 * writeToParcel writes the colour, the corner set as a Serializable, the radius as a nested
 * Parcelable, then border and underline through LineAppearance's own pair. CREATOR reads them back
 * in that exact order, so a change to either side must be matched on the other or every later
 * field is misread.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.android.parcel.Parcelize
import java.util.EnumSet

/**
 * With the defaults, colour is 0, all four corners are selected and the radius is Pixel(0), so
 * cornerRadius.isSet is false.
 */
data class BackgroundShapeAppearance(
        @ColorInt val color: Int = 0,
        val corners: EnumSet<Corner> = EnumSet.allOf(Corner::class.java),
        val cornerRadius: CornerRadius = CornerRadius.Pixel(0),
        val border: LineAppearance = LineAppearance(0, 0),
        val underline: LineAppearance = LineAppearance(0, 0)
) : Parcelable {
    enum class Corner {
        TopLeft,
        TopRight,
        BottomLeft,
        BottomRight
    }

    sealed class CornerRadius : Parcelable {
        @Parcelize
        class Pixel(val value: Int) : CornerRadius()

        @Parcelize
        class Percent(val value: Float) : CornerRadius()

        /**
         * True only for a positive amount, for example Pixel(4) or Percent(0.5f); Pixel(0) and
         * Percent(0f) both give false.
         */
        val isSet
            get() = (this as? Pixel)?.let { it.value > 0 } ?: (this as? Percent)?.let { it.value > 0f } ?: false
    }

    companion object CREATOR : Parcelable.Creator<BackgroundShapeAppearance> {
        override fun createFromParcel(parcel: Parcel): BackgroundShapeAppearance {
            val color = parcel.readInt()
            // readSerializable only returns a Serializable, so the cast relies on writeToParcel
            // having put an EnumSet of Corner in this slot.
            @Suppress("UNCHECKED_CAST") val corners = parcel.readSerializable() as EnumSet<Corner>
            // The !! throws if a null radius is read; writeToParcel always writes the non-null
            // cornerRadius field here.
            val cornerRadius = parcel.readParcelable<CornerRadius>(BackgroundShapeAppearance::class.java.classLoader)!!
            val border = LineAppearance.createFromParcel(parcel)
            val underline = LineAppearance.createFromParcel(parcel)
            return BackgroundShapeAppearance(
                color = color,
                corners = corners,
                cornerRadius = cornerRadius,
                border = border,
                underline = underline
            )
        }

        override fun newArray(size: Int): Array<BackgroundShapeAppearance?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
        dest.writeSerializable(corners)
        dest.writeParcelable(cornerRadius, flags)
        border.writeToParcel(dest, 0)
        underline.writeToParcel(dest, 0)
    }
}
