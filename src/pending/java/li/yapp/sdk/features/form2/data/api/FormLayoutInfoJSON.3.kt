package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class FormLayoutInfoJSON {
    @Keep
    class ListPage(
        val title: String,
        val text: Text
    ) {
        @Keep
        class Appearance(
            val item: Item
        ) {
            /**
             * Gson does not run Kotlin constructors, so non-null types here are not enforced: a
             * missing key leaves the field null despite its declared type.
             */
            @Keep
            data class Item(
                val incomplete: Incomplete,
                val completed: Completed,
                val label: Label,
                val title: Title,
                val link: Link,
                @SerializedName("corner_radius")
                val cornerRadius: Float,
                val padding: String,
                val margin: String
            ) {
                @Keep
                data class Incomplete(
                    @SerializedName("background_color")
                    val backgroundColor: String,
                    val border: Border
                )

                @Keep
                data class Completed(
                    @SerializedName("background_color")
                    val backgroundColor: String,
                    val border: Border,
                    @SerializedName("font_color")
                    val fontColor: String
                )

                @Keep
                data class Label(
                    val required: Required,
                    val multiple: Multiple
                ) {
                    /**
                     * Required and Multiple have the same fields but stay separate types, so each
                     * label style can change alone.
                     */
                    @Keep
                    data class Required(
                        @SerializedName("background_color")
                        val backgroundColor: String,
                        @SerializedName("font_color")
                        val fontColor: String,
                        val border: Border,
                        @SerializedName("corner_radius")
                        val cornerRadius: Float
                    )

                    @Keep
                    data class Multiple(
                        @SerializedName("background_color")
                        val backgroundColor: String,
                        @SerializedName("font_color")
                        val fontColor: String,
                        val border: Border,
                        @SerializedName("corner_radius")
                        val cornerRadius: Float
                    )
                }

                @Keep
                data class Title(
                    @SerializedName("font_color")
                    val fontColor: String
                )

                @Keep
                data class Link(
                    @SerializedName("font_color")
                    val fontColor: String,
                    val text: String
                )
            }
        }
    }

}
