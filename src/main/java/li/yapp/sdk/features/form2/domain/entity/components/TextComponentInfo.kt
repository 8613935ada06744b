/*
 * Represents a form text component (its width share, its string and its appearance) and converts
 * it to and from an Android Parcel. writeToParcel writes the width, then the text, then hands off
 * to Appearance. Appearance writes margin, padding and text appearance, then an int flag, then the
 * background shape only if one is set. Each CREATOR reads the fields back in exactly the same
 * order, so any change to one write order must be matched in the corresponding read.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.os.Parcel
import android.os.Parcelable

import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

data class TextComponentInfo(
    override val widthPercent: Float,
    val text: String,
    val appearance: Appearance
) : ComponentInfo, Parcelable {

    data class Appearance(
        val margin: MarginAppearance,
        val padding: PaddingAppearance,
        val text: TextAppearance,
        val backgroundShape: BackgroundShapeAppearance?
    ) : Parcelable {

        override fun describeContents(): Int =
            0

        /**
         * Flags are ignored, and 0 is passed to every nested writer.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            margin.writeToParcel(dest, 0)
            padding.writeToParcel(dest, 0)
            text.writeToParcel(dest, 0)
            // The int marks whether a shape follows: 1 means a shape is written next and 0 means
            // none.
            if (backgroundShape != null) {
                dest.writeInt(1)
                backgroundShape.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Appearance> {
                override fun createFromParcel(parcel: Parcel): Appearance {
                    // Arguments are evaluated left to right, which matches the order in which
                    // writeToParcel wrote them.
                    return Appearance(
                        MarginAppearance.CREATOR.createFromParcel(parcel),
                        PaddingAppearance.CREATOR.createFromParcel(parcel),
                        TextAppearance.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() != 0) {
                            BackgroundShapeAppearance.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        }
                    )
                }

                override fun newArray(size: Int): Array<Appearance?> =
                    arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(widthPercent)
        // Text is non-null, so the string read back is expected to be non-null as well.
        dest.writeString(text)
        appearance.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextComponentInfo> {
            override fun createFromParcel(parcel: Parcel): TextComponentInfo {
                return TextComponentInfo(
                    parcel.readFloat(),
                    parcel.readString()!!,
                    Appearance.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TextComponentInfo?> =
                arrayOfNulls(size)
        }
    }
}
