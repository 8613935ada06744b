/*
 * Holds the colors and the nested text and background styles for an error display, and flattens
 * them into a Parcel. The companion reads values back in exactly the order writeToParcel writes
 * them, so both must change together.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

/**
 * エラーの見た目を担うデータクラス
 */
data class ErrorAppearance(
    val text: TextAppearance,
    val background: BackgroundShapeAppearance,
    @ColorInt
    val iconBackgroundColor: Int,
    @ColorInt
    val iconColor: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested appearances are written inline with no type tag, so the reader must call each
        // type's CREATOR at the same point in the sequence.
        text.writeToParcel(parcel, 0)
        background.writeToParcel(parcel, 0)
        parcel.writeInt(iconBackgroundColor)
        parcel.writeInt(iconColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorAppearance> {
        override fun createFromParcel(parcel: Parcel): ErrorAppearance {
            return ErrorAppearance(
                TextAppearance.CREATOR.createFromParcel(parcel),
                BackgroundShapeAppearance.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ErrorAppearance?> {
            return arrayOfNulls(size)
        }
    }
}
