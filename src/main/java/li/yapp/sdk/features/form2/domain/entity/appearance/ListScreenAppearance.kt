/*
 * Holds every text, background-shape and on/off setting for the form's list screen of accordion
 * items and buttons, and flattens it into an Android Parcel so it can be passed between components
 * or kept in saved state. writeToParcel writes each field in declaration order and hands nested
 * appearance objects to their own writeToParcel. Creator.createFromParcel reads the fields back in
 * exactly the same sequence through each nested type's CREATOR. The two methods share no state.
 * They work only because they agree on field order and on how the optional description and the two
 * flags are encoded.
 */
package li.yapp.sdk.features.form2.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo

/**
 * Immutable value type: as a data class, its equality and copy cover all constructor fields, so a
 * changed screen setting is made with copy(...) rather than by mutation.
 */
data class ListScreenAppearance(
    /**
     * タイトル　テキスト
     */
    val titleString: String,
    /**
     * タイトル　外観
     */
    val title: TextAppearance,
    /**
     * 説明文
     */
    val description: TextComponentInfo?,

    /**
     * アコーディオン　上下のマージン
     */
    val itemMargin: MarginAppearance,
    /**
     * アコーディオン　左右上下のパディング
     */
    val itemPadding: PaddingAppearance,
    /**
     * アコーディオン　未入力状態のときの外観
     */
    val itemIncompleteBackground: BackgroundShapeAppearance,
    /**
     * アコーディオン　回答済状態のときの外観
     */
    val itemCompleteBackground: BackgroundShapeAppearance,
    /**
     * アコーディオン　タイトル
     */
    val itemTitle: TextAppearance,
    /**
     * 未入力時のアコーディオンタイトルのサイズ
     */
    val itemTitleSizeForNoValue: Float,
    /**
     * アコーディオン　入力値
     */
    val itemInputValue: TextAppearance,
    /**
     * アコーディオン　必須　テキスト
     */
    val itemLabelRequiredText: TextAppearance,
    /**
     * アコーディオン　必須　背景
     */
    val itemLabelRequiredBackground: BackgroundShapeAppearance,
    /**
     * アコーディオン　複数入力　テキスト
     */
    val itemLabelMultipleText: TextAppearance,
    /**
     * アコーディオン　複数入力　背景
     */
    val itemLabelMultipleBackground: BackgroundShapeAppearance,


    /**
     * 編集ボタン ラベル
     */
    val editButtonTextString: String,
    /**
     * 編集ボタン　テキスト
     */
    val editButtonText: TextAppearance,

    /**
     * 回答を登録　ラベル
     */
    val registerButtonTextString: String,
    /**
     * 回答を登録
     */
    val registerButtonText: TextAppearance,
    /**
     * 回答を登録　背景
     */
    val registerButtonBackground: BackgroundShapeAppearance,

    /**
     * スキップボタン有無
     */
    val skipButtonEnabled: Boolean,
    /**
     * スキップボタン ラベル
     */
    val skipButtonTextString: String,
    /**
     * スキップボタン テキスト
     */
    val skipButtonText: TextAppearance,

    /**
     * 戻るボタン ラベル
     */
    val backButtonString: String,
    /**
     * 戻るボタン
     */
    val backButton: ButtonAppearance,

    /**
     * クローズボタン有無
     */
    val closeButtonEnabled: Boolean,

    /**
     * エラー状態の外観
     */
    val error: ErrorAppearance,
) : Parcelable {

    /**
     * Zero declares that this class's flattened form holds no special object kinds such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order here must match the read order in Creator.createFromParcel. Adding, removing or
     * reordering a field in only one place makes every later field read from the wrong position.
     * Nested objects are always passed flags 0, not the incoming flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(titleString)
        title.writeToParcel(dest, 0)
        // The nullable description gets a presence marker: 1 followed by its data when set, and
        // only 0 when null. For example, a screen without a description writes just the int 0, so
        // the next value in the parcel belongs to itemMargin.
        if (description != null) {
            dest.writeInt(1)
            description.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        itemMargin.writeToParcel(dest, 0)
        itemPadding.writeToParcel(dest, 0)
        itemIncompleteBackground.writeToParcel(dest, 0)
        itemCompleteBackground.writeToParcel(dest, 0)
        itemTitle.writeToParcel(dest, 0)
        // Stored as a raw float and read back with readFloat at the same position.
        dest.writeFloat(itemTitleSizeForNoValue)
        itemInputValue.writeToParcel(dest, 0)
        itemLabelRequiredText.writeToParcel(dest, 0)
        itemLabelRequiredBackground.writeToParcel(dest, 0)
        itemLabelMultipleText.writeToParcel(dest, 0)
        itemLabelMultipleBackground.writeToParcel(dest, 0)
        dest.writeString(editButtonTextString)
        editButtonText.writeToParcel(dest, 0)
        dest.writeString(registerButtonTextString)
        registerButtonText.writeToParcel(dest, 0)
        registerButtonBackground.writeToParcel(dest, 0)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        dest.writeInt(if (skipButtonEnabled) 1 else 0)
        dest.writeString(skipButtonTextString)
        skipButtonText.writeToParcel(dest, 0)
        dest.writeString(backButtonString)
        backButton.writeToParcel(dest, 0)
        dest.writeInt(if (closeButtonEnabled) 1 else 0)
        error.writeToParcel(dest, 0)
    }

    /**
     * Rebuilds a ListScreenAppearance from a parcel written by writeToParcel, starting at the
     * parcel's current read position.
     */
    class Creator : Parcelable.Creator<ListScreenAppearance> {
        override fun createFromParcel(source: Parcel): ListScreenAppearance {
            // Kotlin evaluates named arguments in the order they are written, so listing them in
            // write order is what makes each read land on the right value. Every readString result
            // is asserted non-null with !!, so a null string at one of those positions throws
            // NullPointerException.
            return ListScreenAppearance(
                titleString = source.readString()!!,
                title = TextAppearance.CREATOR.createFromParcel(source),
                description = if (source.readInt() != 0) TextComponentInfo.CREATOR.createFromParcel(source) else null,
                itemMargin = MarginAppearance.CREATOR.createFromParcel(source),
                itemPadding = PaddingAppearance.CREATOR.createFromParcel(source),
                itemIncompleteBackground = BackgroundShapeAppearance.CREATOR.createFromParcel(source),
                itemCompleteBackground = BackgroundShapeAppearance.CREATOR.createFromParcel(source),
                itemTitle = TextAppearance.CREATOR.createFromParcel(source),
                itemTitleSizeForNoValue = source.readFloat(),
                itemInputValue = TextAppearance.CREATOR.createFromParcel(source),
                itemLabelRequiredText = TextAppearance.CREATOR.createFromParcel(source),
                itemLabelRequiredBackground = BackgroundShapeAppearance.CREATOR.createFromParcel(source),
                itemLabelMultipleText = TextAppearance.CREATOR.createFromParcel(source),
                itemLabelMultipleBackground = BackgroundShapeAppearance.CREATOR.createFromParcel(source),
                editButtonTextString = source.readString()!!,
                editButtonText = TextAppearance.CREATOR.createFromParcel(source),
                registerButtonTextString = source.readString()!!,
                registerButtonText = TextAppearance.CREATOR.createFromParcel(source),
                registerButtonBackground = BackgroundShapeAppearance.CREATOR.createFromParcel(source),
                skipButtonEnabled = source.readInt() != 0,
                skipButtonTextString = source.readString()!!,
                skipButtonText = TextAppearance.CREATOR.createFromParcel(source),
                backButtonString = source.readString()!!,
                backButton = ButtonAppearance.CREATOR.createFromParcel(source),
                closeButtonEnabled = source.readInt() != 0,
                error = ErrorAppearance.CREATOR.createFromParcel(source),
            )
        }
        /**
         * Required by Parcelable.Creator for typed array creation; every slot starts as null.
         */
        override fun newArray(size: Int): Array<ListScreenAppearance?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListScreenAppearance> = Creator()
    }
}
