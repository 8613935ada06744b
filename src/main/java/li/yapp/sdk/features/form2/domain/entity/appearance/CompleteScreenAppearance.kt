/*
 * Wraps the title text style used by the complete screen; its Parcel form is exactly a
 * TextAppearance, read and written by that class.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable

data class CompleteScreenAppearance(
        val title: TextAppearance
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CompleteScreenAppearance> {
        override fun createFromParcel(parcel: Parcel): CompleteScreenAppearance {
            val title = TextAppearance.createFromParcel(parcel)
            return CompleteScreenAppearance(title = title)
        }

        override fun newArray(size: Int): Array<CompleteScreenAppearance?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the title is written, so createFromParcel must read nothing beyond one
        // TextAppearance.
        title.writeToParcel(dest, 0)
    }
}
