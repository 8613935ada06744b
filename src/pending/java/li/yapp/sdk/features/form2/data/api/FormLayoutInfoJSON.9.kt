package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FormLayoutInfoJSON(
    @SerializedName("form_layout1")
    val formLayout1: Entry
) {
    /**
     * Gson builds instances without calling the Kotlin constructor, so non-null types such as
     * title are not enforced; a missing key leaves null in a field declared non-null.
     */
    @Keep
    class Entry(
        val title: String
    ) {
        /**
         * Group and Component are nested only as types; Entry holds no Group property, so a
         * "group" array under "form_layout1" is not read into this tree.
         */
        @Keep
        class Group (
            val group: List<Component>
        ) {
            /**
             * Component keeps only type; AddressParams is a separate nested type, so its fields
             * are not filled when JSON is read as Component.
             */
            @Keep
            class Component(
                val type: String
            ) {
                /**
                パーツ毎の詳細情報

                @param appearance Componentのfleibleなデータ
                @param type Componentの種別を示す
                @param prefectureOptions 表示する都道府県の一覧
                @param zipCode ZipCode ButtonのComponent情報
                @param prefecture PrefectureのComponent情報
                @param city CityのComponent情報
                @param address1 Address1のComponent情報
                @param address2 Address2のComponent情報
                @param address3 Address3のComponent情報
                @param title 表示用タイトル
                @return AddressParamsのJSONListの1データ
                 */
                @Keep
                data class AddressParams (
                    val appearance: Appearance,
                    val type: String,
                    @SerializedName("prefecture_options")
                    val prefectureOptions: List<PrefectureOption>,
                    @SerializedName("zip_code")
                    val zipCode: Element,
                    val prefecture: Element,
                    val city: Element,
                    val address1: Element,
                    val address2: Element,
                    val address3: Element,
                    val title: String,
                ) {
                    /**
                     * Componentのfleibleなデータ
                     *
                     * @param input 文字入力を行うComponentに付加される属性
                     * @param bottomSheet ボトムシートの表示属性
                     * @return Appearanceの1データ
                     */

                    @Keep
                    data class Appearance (
                        val input: Common.InputAppearance,
                        @SerializedName("bottom_sheet")
                        val bottomSheet: Common.BottomSheetAppearance.BottomSheet,
                    )

                    /**
                     * 表示する都道府県の一覧
                     *
                     * @param title 都道府県の表示名
                     * @param value 都道府県の値
                     * @return 表示する都道府県の一覧
                     */

                    @Keep
                    data class PrefectureOption (
                        val title: String,
                        val value: String,
                    )

                    /**
                     * ZipCode ButtonのComponent情報
                     * 　PrefectureのComponent情報
                     * 　CityのComponent情報
                     * 　Address1のComponent情報
                     * 　Address2のComponent情報
                     * 　Address3のComponent情報
                     * @param key 各パーツごとに存在する一意の値
                     * @param title 表示用タイトル
                     * @param placeholder プレースホルダー
                     * @param value 値
                     * @return ZIPCode ButtonのComponent情報
                     * 　PrefectureのComponent情報
                     * 　CityのComponent情報
                     * 　Address1のComponent情報
                     * 　Address2のComponent情報
                     * 　Address3のComponent情報
                     */

                    @Keep
                    data class Element (
                        val key: String,
                        val title: String,
                        val placeholder: String,
                        val value: String,
                    )

                }
            }
        }
    }
}
