/*
 * Holds the colors, text styles and sizes for a free-word search screen in three sections:
 * background, search box and history, each with default values. The whole object is Parcelable.
 * writeToParcel writes the three sections one after another into the same parcel, and Creator
 * reads them back in that same order, so each section's reads must match its writes field by
 * field. The Search and History sections also turn their dp and sp values into pixels using the
 * Resources passed in.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import androidx.annotation.ColorInt

data class FreeWordSearchAppearance(
    val background: Background = Background(),
    val search: Search = Search(),
    val history: History = History()
): Parcelable {

    override fun describeContents() = 0

    /**
     * Each section writes its fields into the shared parcel with no tag or length, so the order
     * background, search, history must match the order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        background.writeToParcel(parcel, 0)
        search.writeToParcel(parcel, 0)
        history.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<FreeWordSearchAppearance> {
        /**
         * Each section's reads follow straight on from the previous one, so swapping these three
         * calls would make the values land in the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel) = FreeWordSearchAppearance(
            Background.CREATOR.createFromParcel(parcel),
            Search.CREATOR.createFromParcel(parcel),
            History.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<FreeWordSearchAppearance>(size)
    }

    data class Background(
        val color: Int = Color.WHITE
    ): Parcelable {

        override fun describeContents() = 0

        /**
         * One int is written and nothing else, so Background's Creator reads exactly one int back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(color)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<Background> {
            override fun createFromParcel(parcel: Parcel) = Background(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Background>(size)
        }
    }

    data class Search(
        @ColorInt val boxBackgroundColor: Int = Color.parseColor("#19001961"),
        @ColorInt val searchIconColor: Int = Color.parseColor("#06195c"),
        @ColorInt val searchTextColor: Int = Color.parseColor("#4f5158"),
        val searchTextStyle: Int = Typeface.NORMAL,
        val searchTextSize: Int = 14,
        @ColorInt val placeholderTextColor: Int = Color.parseColor("#4f5158"),
        val placeholderTextStyle: Int = Typeface.NORMAL,
        val placeholderTextSize: Int = 14,
        @ColorInt val deleteIconColor: Int = Color.parseColor("#7d8bb4"),
        @ColorInt val cancelTextColor: Int = Color.parseColor("#4f5158")
    ): Parcelable {

        /**
         * Builds a new GradientDrawable on each call, filled with boxBackgroundColor, with corners
         * of CORNER_RADIUS_SEARCH_BOX dp turned into pixels. For example, 7 dp at density 2.0
         * gives a 14 px radius.
         */
        fun getBoxBackground(resources: Resources): Drawable = GradientDrawable().apply {
            mutate()
            setColor(boxBackgroundColor)
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_SEARCH_BOX, resources.displayMetrics)
        }

        /**
         * searchTextSize is treated as sp and scaled by the display's scaled density. For example,
         * the default 14 at a scaled density of 3.0 gives 42f pixels.
         */
        fun getSearchTextSize(resources: Resources): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, searchTextSize.toFloat(), resources.displayMetrics)
        }

        override fun describeContents() = 0

        /**
         * All ten fields are written as ints in the order they are declared. Creator reads them by
         * position, so reordering or adding a field means changing both places together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(boxBackgroundColor)
            parcel.writeInt(searchIconColor)
            parcel.writeInt(searchTextColor)
            parcel.writeInt(searchTextStyle)
            parcel.writeInt(searchTextSize)
            parcel.writeInt(placeholderTextColor)
            parcel.writeInt(placeholderTextStyle)
            parcel.writeInt(placeholderTextSize)
            parcel.writeInt(deleteIconColor)
            parcel.writeInt(cancelTextColor)
        }

        companion object {
            /**
             * Corner radius in dp that getBoxBackground converts to pixels.
             */
            private const val CORNER_RADIUS_SEARCH_BOX = 7f
            @JvmField
            val CREATOR = Creator()
        }

        class Creator: Parcelable.Creator<Search> {
            /**
             * The ten readInt calls map by position to the constructor parameters, in the same
             * order that writeToParcel wrote them.
             */
            override fun createFromParcel(parcel: Parcel) = Search(
                parcel.readInt(),parcel.readInt(),parcel.readInt(),
                parcel.readInt(),parcel.readInt(),parcel.readInt(),
                parcel.readInt(),parcel.readInt(),parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<Search>(size)
        }
    }

    data class History(
        @ColorInt val labelColor: Int = Color.parseColor("#7d8bb4"),
        val dividerHeight: Float = 1f,
        @ColorInt val dividerColor: Int = Color.parseColor("#eeeeee"),
        @ColorInt val textColor: Int = Color.parseColor("#4f5158"),
        @ColorInt val arrowIconColor: Int = Color.parseColor("#223628")
    ): Parcelable {

        /**
         * dividerHeight is in dp, and toInt truncates the pixel value toward zero. For example, 1
         * dp at density 1.5 gives 1.5, which becomes 1 px, and 0.5 dp at density 1.0 gives 0.
         */
        fun getDividerHeight(resources: Resources): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, resources.displayMetrics).toInt()
        }

        override fun describeContents(): Int = 0

        /**
         * dividerHeight is the only float field. It takes the second slot and must be read back
         * with readFloat in that same position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(labelColor)
            parcel.writeFloat(dividerHeight)
            parcel.writeInt(dividerColor)
            parcel.writeInt(textColor)
            parcel.writeInt(arrowIconColor)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator: Parcelable.Creator<History> {
            /**
             * The read order is int, float, int, int, int, matching writeToParcel; a readInt in
             * the float slot would misread the value.
             */
            override fun createFromParcel(parcel: Parcel) = History(
                parcel.readInt(),parcel.readFloat(),parcel.readInt(),parcel.readInt(),parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<History>(size)

        }
    }
}
