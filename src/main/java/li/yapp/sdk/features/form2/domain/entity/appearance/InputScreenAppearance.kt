/*
 * Gathers the question screen's styling: whether to show the indicator and the step-mode close
 * button, the title and indicator styles, the back and next button labels and styles, and the
 * close button text color. It writes these to a Parcel field by field, nesting the other
 * appearance types, and the CREATOR reads them back in the same order.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

/**
 * 設問画面の外観を担うデータクラス
 */
data class InputScreenAppearance(
    val showIndicator: Boolean,
    val showCloseButtonForStepMode: Boolean,
    val title: TextAppearance,
    val indicator: IndicatorAppearance,
    val backButtonString: String,
    val backButton: ButtonAppearance,
    val nextButtonString: String,
    val nextButton: ButtonAppearance,
    @ColorInt
    val closeButtonTextColor: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as the ints 1 or 0, and on read any nonzero value counts as true.
        parcel.writeInt(if (showIndicator) 1 else 0)
        parcel.writeInt(if (showCloseButtonForStepMode) 1 else 0)
        title.writeToParcel(parcel, 0)
        indicator.writeToParcel(parcel, 0)
        // The property is non-null, so no null string is written, and the reader's !! relies on
        // that when it rebuilds the String.
        parcel.writeString(backButtonString)
        backButton.writeToParcel(parcel, 0)
        parcel.writeString(nextButtonString)
        nextButton.writeToParcel(parcel, 0)
        parcel.writeInt(closeButtonTextColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InputScreenAppearance> {
        override fun createFromParcel(parcel: Parcel): InputScreenAppearance {
            return InputScreenAppearance(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                TextAppearance.CREATOR.createFromParcel(parcel),
                IndicatorAppearance.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                ButtonAppearance.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                ButtonAppearance.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InputScreenAppearance?> {
            return arrayOfNulls(size)
        }
    }
}
