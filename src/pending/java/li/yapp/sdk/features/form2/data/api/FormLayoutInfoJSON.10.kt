package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class FormLayoutInfoJSON(val analytics: Analytics) {
    /**
     * Separate from Entry.Analytics, which carries a label instead of a screen name.
     */
    @Keep
    data class Analytics(
        @SerializedName("screen_name") val screenName: String,
        val category: String,
    )
    @Keep
    data class Entry(val title: String, val analytics: Analytics) {
        @Keep
        data class Analytics(
            val category: String,
            val label: String,
        )

        @Keep
        data class Group(val properties: Common.Properties) {
            @Keep
            data class Component(
                val type: String,
            ) {

                /**
                 * 氏名フィールドのJSON
                 */
                @Keep
                data class NameParams(
                    val appearance: Common.InputAppearance,
                    val type: String,
                    val title: String,
                    @SerializedName("first_name") val firstName: Element,
                    @SerializedName("last_name") val lastName: Element,
                    @SerializedName("first_name_kana") val firstNameKana: Element,
                    @SerializedName("last_name_kana") val lastNameKana: Element,
                ) {
                    /**
                     * The same Element shape serves all four name parts, and each validates its
                     * value against its own regexps list.
                     */
                    @Keep
                    data class Element(
                        val key: String,
                        val title: String,
                        val placeholder: String,
                        val value: String,
                        val regexps: List<Common.RegexpValidation>,
                    )
                }
            }
        }
    }

}
