/*
 * Describes an image component in a form: its width share, image URL and nested appearance, all of
 * them Parcelable. The outer writeToParcel calls Appearance, which calls MarginAppearance, so
 * createFromParcel must call the nested creators in that same order. Each layer reads straight
 * after the previous one with no length prefix, so it must consume exactly the fields it wrote.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance

data class ImageComponentInfo(
    override val widthPercent: Float,
    val imageUrl: String,
    val appearance: Appearance,
) : ComponentInfo, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(widthPercent)
        dest.writeString(imageUrl)
        // The appearance is written inline rather than with writeParcelable, so no class name is
        // stored and the reader must call Appearance.CREATOR directly.
        appearance.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<ImageComponentInfo> {
        override fun createFromParcel(parcel: Parcel): ImageComponentInfo {
            return ImageComponentInfo(
                parcel.readFloat(),
                parcel.readString()!!,
                Appearance.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ImageComponentInfo?> {
            return arrayOfNulls(size)
        }
    }

    data class Appearance(
        val margin: MarginAppearance,
        val width: Float,
        val align: Align,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            margin.writeToParcel(dest, 0)
            dest.writeFloat(width)
            dest.writeString(align.name)
        }

        companion object CREATOR : Parcelable.Creator<Appearance> {
            override fun createFromParcel(parcel: Parcel): Appearance {
                return Appearance(
                    MarginAppearance.CREATOR.createFromParcel(parcel),
                    parcel.readFloat(),
                    Align.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<Appearance?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Unlike TextAppearance.Align, these use absolute Gravity.LEFT and RIGHT, which do not
         * flip in right-to-left layouts.
         */
        @SuppressLint("RtlHardcoded")
        enum class Align(val viewGravity: Int) {
            Left(Gravity.LEFT),
            Right(Gravity.RIGHT),
            /**
             * Centring is horizontal only, so vertical placement keeps whatever gravity the view
             * would otherwise use.
             */
            Center(Gravity.CENTER_HORIZONTAL),
        }
    }
}
