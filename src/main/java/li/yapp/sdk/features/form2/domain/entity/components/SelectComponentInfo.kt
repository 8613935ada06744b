/*
 * Models a selection-type form input: the chosen item IDs, a rule capping how many may be chosen,
 * a placeholder, options arranged in named groups, a group display style and styling. Appearance,
 * ItemGroup, Item and Regulation implement Parcelable by hand, so each writeToParcel must emit
 * fields in exactly the order its CREATOR reads them back. The two overrides at the end derive
 * input state only from selectionIds and itemGroups. selectionIds is a MutableList, so a selection
 * is changed in place on the implementing object.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

interface SelectComponentInfo: InputComponentInfo {
    /**
     * 選択値ID一覧
     */
    val selectionIds: MutableList<String>
    /**
     * 選択ルール
     */
    val regulation: Regulation
    /**
     * 未選択時のプレースホルダー
     */
    val placeholder: String
    /**
     * 選択肢をグルーピングしたもの
     */
    val itemGroups: List<ItemGroup>
    /**
     * 選択値グループスタイル
     */
    val groupStyle: GroupStyle
    /**
     * スタイル
     */
    val appearance: Appearance

    data class Appearance(
        val margin: MarginAppearance,
        val elementPadding: PaddingAppearance,
        val text: TextAppearance,
        val background: BackgroundShapeAppearance,
        val enableClearButton: Boolean,
        val clearButtonColor: Int,
        val group: TextAppearance,
        val placeholderTextColor: Int = 0,
        val placeHolderIconUrl: Uri? = null,
        val placeHolderBackground: BackgroundShapeAppearance? = null,
        val bottomSheet: BottomSheetAppearance,
        val error: ErrorAppearance,
    ): Parcelable {
        companion object CREATOR: Parcelable.Creator<Appearance> {
            override fun createFromParcel(parcelIn: Parcel): Appearance {
                return with(parcelIn) {
                    // Arguments are read in the same order writeToParcel writes them, and nested
                    // appearance records are consumed inline from the same parcel. Any change to
                    // field order must be made on both sides, or every later field is read from
                    // the wrong offset.
                    Appearance(
                        MarginAppearance.CREATOR.createFromParcel(parcelIn),
                        PaddingAppearance.createFromParcel(parcelIn),
                        TextAppearance.createFromParcel(parcelIn),
                        BackgroundShapeAppearance.createFromParcel(parcelIn),
                        0 != readInt(),
                        readInt(),
                        TextAppearance.createFromParcel(parcelIn),
                        readInt(),
                        readParcelable<Uri>(Appearance::class.java.classLoader),
                        if (0 != readInt())
                            BackgroundShapeAppearance.createFromParcel(parcelIn)
                        else
                            null,
                        BottomSheetAppearance.createFromParcel(parcelIn),
                        ErrorAppearance.createFromParcel(parcelIn),
                    )
                }
            }

            override fun newArray(size: Int): Array<Appearance?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcelOut: Parcel, flags: Int) {
            // Nested records are written with flags 0, while only the Uri receives the caller's
            // flags.
            margin.writeToParcel(parcelOut, 0)
            elementPadding.writeToParcel(parcelOut, 0)
            text.writeToParcel(parcelOut, 0)
            background.writeToParcel(parcelOut, 0)
            parcelOut.writeInt(if (enableClearButton) 1 else 0)
            parcelOut.writeInt(clearButtonColor)
            group.writeToParcel(parcelOut, 0)
            parcelOut.writeInt(placeholderTextColor)
            parcelOut.writeParcelable(placeHolderIconUrl, flags)
            // BackgroundShapeAppearance.createFromParcel cannot produce null, so the 1/0 marker is
            // what lets the reader know whether to read a record at all.
            if (placeHolderBackground != null) {
                parcelOut.writeInt(1)
                placeHolderBackground.writeToParcel(parcelOut, 0)
            } else {
                parcelOut.writeInt(0)
            }
            bottomSheet.writeToParcel(parcelOut, 0)
            error.writeToParcel(parcelOut, 0)
        }
    }

    /**
     * 選択値グループスタイル
     */
    enum class GroupStyle {
        /**
         * タブ
         */
        Tab,
        /**
         * セクション
         */
        Section,
        /**
         * なし
         */
        None;
    }

    /**
     * 選択値をグルーピングしたもの
     * @property name グループ名
     * @property items アイテム一覧
     */
    data class ItemGroup(
        val name: String,
        val items: List<Item>,
        val virtual: Boolean = false
    ) : Parcelable {
        /**
         * 選択肢グループ
         */
        companion object CREATOR : Parcelable.Creator<ItemGroup> {
            /**
             * The parcel layout is name, item count, that many Item records, then the virtual
             * flag. For example, a group with two items is read as a string, the int 2, two
             * three-string Item records and a final int.
             */
            override fun createFromParcel(parcelIn: Parcel): ItemGroup = with(parcelIn) {
                // name is non-null in Kotlin, so writeToParcel never writes null and the assertion
                // holds for parcels produced by this class.
                val name = readString()!!
                val itemSize = readInt()
                val items = mutableListOf<Item>()
                // When itemSize is 0, the range 1..0 is empty, so the group is rebuilt with an
                // empty item list.
                for (i in 1..itemSize) {
                    items.add(Item.createFromParcel(parcelIn))
                }
                val virtual = 0 != readInt()
                ItemGroup(name = name, items = items, virtual = virtual)
            }

            override fun newArray(size: Int): Array<ItemGroup?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcelOut: Parcel, flags: Int) {
            parcelOut.writeString(name)
            // This count tells createFromParcel how many Item records to read before the virtual
            // flag.
            parcelOut.writeInt(items.size) // リストの長さを入れる
            items.forEach {
                it.writeToParcel(parcelOut, 0)
            }
            parcelOut.writeInt(if (virtual) 1 else 0)
        }
    }

    /**
     * 選択肢
     * @property id ID
     * @property name 画面表示名
     * @property description 詳細
     */
    data class Item(
        val id: String,
        val name: String,
        val description: String,
    ): Parcelable {

        /**
         * 選択肢値
         */
        companion object CREATOR: Parcelable.Creator<Item> {

            override fun createFromParcel(parcelIn: Parcel): Item {
                // The three strings are read as id, name and description, the same order
                // writeToParcel uses.
                return Item(
                    parcelIn.readString()!!,
                    parcelIn.readString()!!,
                    parcelIn.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)

            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcelOut: Parcel, flags: Int) {
            parcelOut.writeString(id)
            parcelOut.writeString(name)
            parcelOut.writeString(description)
        }
    }

    /**
     * 選択ルール
     *
     * @property maxCount 選択上限数
     */
    data class Regulation(val maxCount: Int): Parcelable {
        /**
         * 選択ルール
         */
        companion object CREATOR: Parcelable.Creator<Regulation> {
            override fun createFromParcel(parcelIn: Parcel): Regulation {
                // The whole record is a single int.
                return Regulation(maxCount = parcelIn.readInt())
            }

            override fun newArray(size: Int): Array<Regulation?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcelOut: Parcel, flags: Int) {
            parcelOut.writeInt(maxCount)
        }
    }

    /**
     * 選択肢があるか
     */
    override fun hasValue(): Boolean {
        // Returns true as soon as any ID is present, even if that ID matches no item in
        // itemGroups.
        return selectionIds.isNotEmpty()
    }

    /**
     * 表示文字列取得
     * @param context コンテキスト
     * @return 選択値
     */
    override fun getDisplayText(context: Context): String {
        // Flattens every group's items, keeps those whose id is in selectionIds, and joins their
        // names with newlines. Output follows group and item order, not selection order: with one
        // group holding items 1 "Red" and 2 "Blue" and selectionIds ["2", "1"], the result is
        // "Red\nBlue". IDs matching no item are dropped, an empty selection yields "", and an id
        // shared by items in two groups contributes both names.
        return itemGroups.flatMap {
            it.items
        }.filter {
            selectionIds.contains(it.id)
        }.joinToString(
            separator = "\n",
            transform = { it.name }
        )
    }
}
