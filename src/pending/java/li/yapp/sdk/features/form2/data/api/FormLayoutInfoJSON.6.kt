package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

// Nested data classes for the common styling of a form component, and for the text parameters
// of a component.
@Keep
class FormLayoutInfoJSON {

    @Keep
    class Entry {
        @Keep
        class Group {
            @Keep
            class Component {

                /**
                 * Gson fills these classes by reflection without calling Kotlin constructors, so a
                 * field missing from the JSON ends up null despite its non-null type. Code that
                 * reads these values should not rely on the declared non-null types.
                 */
                @Keep
                class Common {
                    @Keep
                    data class RegexpValidation(
                        val regexp: String,
                        @SerializedName("error_message") val errorMessage: String
                    )

                    @Keep
                    data class BottomSheetAppearance(
                        @SerializedName("bottom_sheet") val bottomSheet: BottomSheet,
                        @SerializedName("list_item") val listItem: ListItem
                    ) {
                        /**
                         * icon_shape is read as an Int, so a non-integer JSON value makes parsing
                         * fail.
                         */
                        @Keep
                        data class BottomSheet(
                            @SerializedName("background_color") val backgroundColor: String,
                            @SerializedName("font_color") val fontColor: String,
                            @SerializedName("selected_text_font_color") val selectedTextFontColor: String,
                            @SerializedName("detail_text_font_color") val detailTextFontColor: String,
                            @SerializedName("border_color") val borderColor: String,
                            @SerializedName("icon_shape") val iconShape: Int,
                            @SerializedName("selected_tab_color") val selectedTabColor: String
                        )

                        @Keep
                        data class ListItem(
                            @SerializedName("background_color") val backgroundColor: String,
                            @SerializedName("remove_button_color") val removeButtonColor: String,
                            @SerializedName("group_title_font_color") val groupTitleFontColor: String,
                            val border: Border,
                            @SerializedName("font_color") val fontColor: String,
                            @SerializedName("corner_radius") val cornerRadius: Float

                        )
                    }
                }

                @Keep
                data class TextParams(
                    val appearance: Appearance,
                    val content: String
                ) {
                    /**
                     * padding and margin are kept as raw strings and are not parsed here.
                     */
                    @Keep
                    data class Appearance(
                        val font: Font,
                        val align: String,
                        @SerializedName("background_color") val backgroundColor: String,
                        val border: Border,
                        @SerializedName("corner_radius") val cornerRadius: Float,
                        val padding: String,
                        val margin: String
                    )
                }
            }
        }
    }
}
