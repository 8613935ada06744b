/*
 * Carries the two indicator colors, for the answered and unanswered states, as a Parcelable. The
 * reader takes the ints in write order, so changing the order on only one side would swap the
 * colors.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

/**
 * インジケーターの外観を担うデータクラス
 */
data class IndicatorAppearance(
    @ColorInt
    val colorAnswered: Int,
    @ColorInt
    val colorUnAnswered: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Colors are packed ARGB ints written as raw ints, and the first int read becomes
        // colorAnswered.
        parcel.writeInt(colorAnswered)
        parcel.writeInt(colorUnAnswered)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IndicatorAppearance> {
        override fun createFromParcel(parcel: Parcel): IndicatorAppearance {
            return IndicatorAppearance(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<IndicatorAppearance?> {
            return arrayOfNulls(size)
        }
    }
}
