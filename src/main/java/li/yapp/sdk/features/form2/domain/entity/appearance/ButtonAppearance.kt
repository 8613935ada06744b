/*
 * Combines a text style, a background shape and an optional icon Uri into a button's look. It is
 * parcelled in the order text, background, icon, and createFromParcel reads the fields back in
 * that same sequence.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ButtonAppearance(
        val text: TextAppearance,
        val background: BackgroundShapeAppearance,
        val iconUrl: Uri? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ButtonAppearance> {
        override fun createFromParcel(parcel: Parcel): ButtonAppearance {
            val text = TextAppearance.createFromParcel(parcel)
            val background = BackgroundShapeAppearance.createFromParcel(parcel)
            // The result may be null; this matches the nullable iconUrl, because writeParcelable
            // records a null marker when no icon is set.
            val iconUrl = parcel.readParcelable<Uri>(ButtonAppearance::class.java.classLoader)
            return ButtonAppearance(
                text = text,
                background = background,
                iconUrl = iconUrl
            )
        }

        override fun newArray(size: Int): Array<ButtonAppearance?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        text.writeToParcel(dest, 0)
        background.writeToParcel(dest, 0)
        dest.writeParcelable(iconUrl, flags)
    }
}
