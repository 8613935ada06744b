/*
 * Stores the top and bottom margins used for accordion item spacing in ListScreenAppearance, and
 * parcels them as two ints, top first; createFromParcel reads them back in the same order.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable

data class MarginAppearance(
    val top: Int,
    val bottom: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * If these writes are swapped without swapping the reads, top and bottom are exchanged, so
     * margins of 8 and 16 would come back as 16 and 8.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(top)
        dest.writeInt(bottom)
    }

    class Creator : Parcelable.Creator<MarginAppearance> {
        override fun createFromParcel(source: Parcel): MarginAppearance {
            return MarginAppearance(
                top = source.readInt(),
                bottom = source.readInt(),
            )
        }

        override fun newArray(size: Int): Array<MarginAppearance?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarginAppearance> = Creator()
    }
}
