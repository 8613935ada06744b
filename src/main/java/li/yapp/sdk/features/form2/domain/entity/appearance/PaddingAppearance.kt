/*
 * Holds top, bottom, left and right padding as plain integers and makes them Parcelable, so
 * writing and reading must both use the same order: top, bottom, left, right.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable

data class PaddingAppearance(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(top)
        dest.writeInt(bottom)
        dest.writeInt(left)
        dest.writeInt(right)
    }

    companion object CREATOR : Parcelable.Creator<PaddingAppearance> {
        override fun createFromParcel(parcel: Parcel): PaddingAppearance {
            // The arguments are positional, so the four reads land in top, bottom, left, right
            // order only because writeToParcel wrote them that way.
            return PaddingAppearance(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PaddingAppearance?> {
            return arrayOfNulls(size)
        }
    }
}
