/*
 * Describes a horizontal line by its color and a width, and passes through a Parcel as two ints.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

/**
 * 横線の見た目を担うデータクラス
 */
data class LineAppearance(
    @ColorInt
    val color: Int,
    val width: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order matters here: color is written and read first and width second. Both are plain
        // ints, so a swap would go unnoticed.
        parcel.writeInt(color)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LineAppearance> {
        override fun createFromParcel(parcel: Parcel): LineAppearance {
            return LineAppearance(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LineAppearance?> {
            return arrayOfNulls(size)
        }
    }
}
