/*
 * Describes the styling of the search-top screen as a tree of Parcelable values: a background
 * colour, the title's text and border, the list divider, the close image colour, and two text
 * buttons that reuse SearchTextButtonAppearance. The nested types with dp or sp fields convert
 * them to pixels on demand from the Resources passed in. The outer writeToParcel calls each
 * child's writeToParcel in a fixed order without any class or null markers, and CREATOR calls each
 * child's createFromParcel in that same order. The order of children, and of fields within each
 * child, must therefore stay aligned on both sides, or every later value is read from the wrong
 * place.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.content.res.Resources
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.Dimension

/**
 * SearchTopの画面装飾
 */
data class SearchTopAppearance(
    /**
     * 背景
     */
    val background: Background,
    /**
     * 絞り込み条件フラグメントのタイトル部分
     */
    val title: Title,
    /**
     * 絞り込み条件リスト
     */
    val list: List,
    /**
     * 閉じるボタン
     */
    val close: Close,
    /**
     * すべてクリアボタン
     */
    val allClear: SearchTextButtonAppearance,
    /**
     * 検索ボタン
     */
    val search: SearchTextButtonAppearance
) : Parcelable {
    /**
     * Serialises as a single int, so it occupies exactly one slot in the outer parcel sequence.
     */
    data class Background(
        /**
         * 背景色
         */
        @ColorInt val color: Int,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(color)
        }

        companion object CREATOR : Parcelable.Creator<Background> {
            override fun createFromParcel(parcel: Parcel): Background {
                return Background(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Background?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * borderWidth is private, so callers can only get it in pixels through getBorderWidth. The
     * parcel code still writes and reads the raw dp value.
     */
    data class Title(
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
         * テキストの枠線の色
         */
        @ColorInt val borderColor: Int,
        /**
         * テキストの枠線の幅[dp]
         */
        @Dimension private val borderWidth: Float,
    ) : Parcelable {
        /**
         * Converts from dp and truncates toward zero; for example, 1dp at density 2.625 gives
         * 2.625 and returns 2.
         */
        fun getBorderWidth(resources: Resources): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                borderWidth,
                resources.displayMetrics
            ).toInt()
        }

        /**
         * Returns unrounded pixels based on the font-size density; for example, 16 at a scaled
         * density of 2.0 gives 32f.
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

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(textColor)
            parcel.writeInt(textSize)
            parcel.writeInt(textStyle)
            parcel.writeInt(borderColor)
            parcel.writeFloat(borderWidth)
        }

        companion object CREATOR : Parcelable.Creator<Title> {
            override fun createFromParcel(parcel: Parcel): Title {
                return Title(
                    textColor = parcel.readInt(),
                    textSize = parcel.readInt(),
                    textStyle = parcel.readInt(),
                    borderColor = parcel.readInt(),
                    borderWidth = parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<Title?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Inside SearchTopAppearance this name shadows kotlin.collections.List, so the property type
     * List and the CREATOR here refer to this nested class.
     */
    data class List(
        /**
         * 区切り線の幅[dp]
         */
        @Dimension val dividerHeight: Float,
        /**
         * 区切り線の色
         */
        @ColorInt val dividerColor: Int
    ) : Parcelable {
        /**
         * Truncates the converted dp value to whole pixels; for example, 0.5dp at density 1.5
         * gives 0.75 and returns 0.
         */
        fun getDividerHeight(resources: Resources): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dividerHeight,
                resources.displayMetrics
            ).toInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The float is written before the int, which is the reverse of the other nested types, and
         * createFromParcel follows the same float-then-int order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(dividerHeight)
            parcel.writeInt(dividerColor)
        }

        companion object CREATOR : Parcelable.Creator<List> {
            override fun createFromParcel(parcel: Parcel): List {
                return List(
                    dividerHeight = parcel.readFloat(),
                    dividerColor = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<List?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The default colour applies only when Close is constructed without an argument.
     * createFromParcel always passes the stored int, so the default is never used there.
     */
    data class Close(
        /**
         * 画像の色
         */
        @ColorInt val imageColor: Int = Color.parseColor("#4f5158")
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(imageColor)
        }

        companion object CREATOR : Parcelable.Creator<Close> {
            override fun createFromParcel(parcel: Parcel): Close {
                return Close(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Close?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes each child directly onto the same parcel with flags 0 instead of forwarding flags.
     * Because nothing identifies the boundaries between children, the reader depends entirely on
     * this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        background.writeToParcel(parcel, 0)
        title.writeToParcel(parcel, 0)
        list.writeToParcel(parcel, 0)
        close.writeToParcel(parcel, 0)
        allClear.writeToParcel(parcel, 0)
        search.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<SearchTopAppearance> {
        /**
         * Each child consumes its own fields from the parcel in turn. allClear is read before
         * search, matching the write order, so the two buttons are not swapped.
         */
        override fun createFromParcel(parcel: Parcel): SearchTopAppearance {
            return SearchTopAppearance(
                background = Background.createFromParcel(parcel),
                title = Title.createFromParcel(parcel),
                list = List.createFromParcel(parcel),
                close = Close.createFromParcel(parcel),
                allClear = SearchTextButtonAppearance.createFromParcel(parcel),
                search = SearchTextButtonAppearance.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SearchTopAppearance?> {
            return arrayOfNulls(size)
        }
    }
}
