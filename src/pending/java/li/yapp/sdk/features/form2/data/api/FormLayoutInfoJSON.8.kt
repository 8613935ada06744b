package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FormLayoutInfoJSON {
    /**
     * 入力エントリ
     */
    @Keep
    data class Entry(
        private val title: String,
    ){

        /**
         * 親Entryの要素
         */
        @Keep
        class Group {

            /**
             * 親Groupの要素
             */
            @Keep
            data class Component(
                private val type: String,
            ){

                /**
                 * Gson does not enforce Kotlin nullability, so a key absent from the JSON can
                 * leave a non-null property such as shopGroups or values holding null.
                 */
                @Keep
                data class BottomSheetShopParams(
                    val appearance: Common.BottomSheetAppearance,
                    val key: String,
                    val required: Boolean,
                    val multiple: Boolean,
                    @SerializedName("shop_groups") val shopGroups: List<ShopGroup>,
                    val limit: Int,
                    val option: String,
                    val values: List<String>,
                    val title: String
                ) {

                    /**
                     * BottomSheetShopParams
                     * グループ
                     */
                    @Keep
                    data class ShopGroup(
                        val title: String,
                        val shops: List<Shop>
                    ) {

                        /**
                         * BottomSheetShopParams
                         * ショップ
                         */
                        @Keep
                        data class Shop(
                            val title: String,
                            val address: String,
                            val latitude: String,
                            val longitude: String,
                            val value: String
                        ) {

                        }
                    }
                }

                /**
                 * min and max are kept as strings here, so any parsing or range check happens
                 * wherever they are used.
                 */
                @Keep
                data class DateParams(
                    val appearance: Common.InputAppearance,
                    val required: Boolean,
                    val min: String,
                    val max: String,
                    val year: Element,
                    val month: Element,
                    val day: Element,
                    val title: String,
                    val fields: List<Field>,
                    val type: String,
                    val readonly: Boolean,
                ) {

                    /**
                     * Holds the placeholder for one date part: year, month or day.
                     */
                    @Keep
                    data class Element(
                        val placeholder: String
                    ) {

                    }

                    /**
                     * Each Field pairs a key with its value and title, as listed in
                     * DateParams.fields.
                     */
                    @Keep
                    data class Field(
                        val title: String,
                        val key: String,
                        val value: String
                    ) {

                    }
                }
            }
        }
    }

}
