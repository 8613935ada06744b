/*
 * Holds the colours, text size and style, border and corner settings for a text-only button and
 * turns them into Android rendering values. getBackground builds a rounded, stroked
 * GradientDrawable, and getTextSize converts the sp size to pixels. writeToParcel writes the seven
 * fields in declaration order, and CREATOR reads them back in that same order, so both lists must
 * change together.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.Dimension

/**
 * 中身がテキストのボタンの画面装飾
 */
data class SearchTextButtonAppearance(
    /**
     * 背景色
     */
    @ColorInt val backgroundColor: Int,
    /**
     * テキストの色
     */
    @ColorInt val textColor: Int,
    /**
     * テキストのサイズ[sp]
     */
    val textSize: Int,
    /**
     * テキストのスタイル
     *
     * see also: [Typeface.DEFAULT], [Typeface.DEFAULT_BOLD], [Typeface.SANS_SERIF],
     * [Typeface.SERIF], and [Typeface.MONOSPACE]
     */
    val textStyle: Int,
    /**
     * 枠線の色
     */
    @ColorInt val borderColor: Int,
    /**
     * 枠線の幅[dp]
     */
    @Dimension val borderWidth: Float,
    /**
     * 角丸の半径
     */
    val cornerRadius: Float,
) : Parcelable {
    /**
     * Builds a fresh GradientDrawable on each call. borderWidth is converted from dp to pixels and
     * truncated by toInt: 1.5dp at density 2.0 gives a 3px stroke, but 0.4dp at density 2.0 gives
     * 0.8 and becomes 0. cornerRadius is passed through without any dp conversion.
     */
    fun getBackground(resources: Resources): Drawable {
        return GradientDrawable().apply {
            mutate()
            setColor(backgroundColor)
            // The qualified this is needed because inside apply a bare cornerRadius is the
            // drawable's own property, so this line copies the data class value onto the drawable.
            cornerRadius = this@SearchTextButtonAppearance.cornerRadius
            setStroke(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    borderWidth,
                    resources.displayMetrics
                ).toInt(),
                borderColor
            )
        }
    }

    /**
     * Scales by the font-size density in displayMetrics, so the user's font scale affects the
     * result; for example, 14 at a scaled density of 3.0 gives 42f.
     */
    fun getTextSize(resources: Resources): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            textSize.toFloat(),
            resources.displayMetrics
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The ints are written first and then the two floats; createFromParcel must read in exactly
     * this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(backgroundColor)
        parcel.writeInt(textColor)
        parcel.writeInt(textSize)
        parcel.writeInt(textStyle)
        parcel.writeInt(borderColor)
        parcel.writeFloat(borderWidth)
        parcel.writeFloat(cornerRadius)
    }

    companion object CREATOR : Parcelable.Creator<SearchTextButtonAppearance> {
        override fun createFromParcel(parcel: Parcel): SearchTextButtonAppearance {
            // Named arguments do not reorder the reads, which run top to bottom and mirror
            // writeToParcel.
            return SearchTextButtonAppearance(
                backgroundColor = parcel.readInt(),
                textColor = parcel.readInt(),
                textSize = parcel.readInt(),
                textStyle = parcel.readInt(),
                borderColor = parcel.readInt(),
                borderWidth = parcel.readFloat(),
                cornerRadius = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<SearchTextButtonAppearance?> {
            return arrayOfNulls(size)
        }
    }
}
