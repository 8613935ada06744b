package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept through shrinking so Gson can still reflect over these nested classes by name; the whole
 * tree maps the form layout JSON.
 */
@Keep
class FormLayoutInfoJSON {

    @Keep
    class Entry(
        private val id: String,
        private val title: String
    ){

        /**
         * Only the id is read from JSON here; it is private, so nothing outside reads it.
         */
        @Keep
        class Group(
            private val id: String
            ) {

            /**
             * Gson fills fields by reflection and skips constructors, so a params object missing
             * from the JSON stays null despite Kotlin typing; only the one matching type is
             * expected to be present.
             */
            @Keep
            data class Component(
                val id: String,
                val type: String,
                val width: Float,
                @SerializedName("text_params")
                val textParams: TextParams?,
                @SerializedName("image_params")
                val imageParams: ImageParams?,
                @SerializedName("input_text_params")
                val inputTextParams: InputTextParams?,
                @SerializedName("bottom_sheet_params")
                val bottomSheetParams: BottomSheetParams?,
                @SerializedName("bottom_sheet_shop_params")
                val bottomSheetShopParams: BottomSheetShopParams?,
                @SerializedName("date_params")
                val dateParams: DateParams?,
                @SerializedName("address_params")
                val addressParams: AddressParams?,
                @SerializedName("name_params")
                val nameParams: NameParams?,


                ){

                /**
                 * Holds appearance types shared by several component params rather than any state
                 * of its own.
                 */
                @Keep
                object Common {

                    /**
                     * Non-null fields here can still arrive null from Gson when a key is absent,
                     * so readers should not rely on Kotlin's null checks alone.
                     */
                    @Keep
                    data class InputAppearance(
                        // フォント情報
                        val font: Font,
                        // プレースホルダーの色
                        @SerializedName("placeholder_color")
                        val placeholderColor: String,
                        // 背景色
                        @SerializedName("background_color")
                        val backgroundColor: String,
                        // テキストボックス下線
                        val underline: Underline,
                        // 角の丸み度合い
                        @SerializedName("corner_radius")
                        val cornerRadius: Float,
                        // テキストボックスとその内容の境界の間に設けられる余白幅
                        val padding: String,
                        // テキストボックスの境界
                        val border: Border,
                        // 入力アクティブ時パラメータ
                        val active: Active,
                        // テキストボックス横に表示される固定文言の文字色
                        @SerializedName("fixed_text_font_color")
                        val fixedTextFontColor: String,
                        // 項目名
                        val title: Title,
                        // テキストボックス内に表示されるアイコンの色
                        @SerializedName("icon_color")
                        val iconColor: String,
                        // 項目間の余白
                        val margin: String
                    ){
                        @Keep
                        data class Underline(
                            val color: String,
                            val width: Int
                        )

                        /**
                         * Replaces border, background, font colour and underline while the box is
                         * being edited; fields not listed here keep their inactive values.
                         */
                        @Keep
                        data class Active(
                            val border: Border,
                            @SerializedName("background_color")
                            val backgroundColor: String,
                            @SerializedName("font_color")
                            val fontColor: String,
                            val underline: Underline
                        )

                        @Keep
                        data class Title(
                            val font: Font
                        )
                    }

                }

            }

        }

    }

}
