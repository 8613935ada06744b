package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FormLayoutInfoJSON(
    val page: Page,
    val analytics: Analytics
) {
    @Keep
    data class ListPage(
        val text: Text,
        val enabled: Boolean,
        val analytics: Analytics
    ) {
        @Keep
        class Appearance {
            @Keep
            data class SubmitButton(
                val font: Font,
                @SerializedName("background_color")
                val backgroundColor: String,
                val border: Border,
                @SerializedName("corner_radius")
                val cornerRadius: Float,
                val text: String
            )

            @Keep
            data class CloseLink(
                val enabled: Boolean,
                val text: String,
                @SerializedName("font_color")
                val fontColor: String
            )
        }

        @Keep
        data class Text(
            val enabled: Boolean,
            @SerializedName("text_params")
            val textParams: Entry.Group.Component.TextParams
        )

        /**
         * Category and label sent with analytics events for the list page.
         */
        @Keep
        data class Analytics(
            val category: String,
            val label: String
        )
    }

    @Keep
    data class Page(
        val appearance: Appearance,
        @SerializedName("close_button")
        val closeButton: Boolean
    ){
        /**
         * Colors are kept as the raw JSON strings; parsing them is left to the code that reads
         * this model.
         */
        @Keep
        data class Appearance(
            val background: Background,
            val title: Title,
            @SerializedName("close_button_font_color")
            val closeButtonFontColor: String,
        )
        {
            @Keep
            data class Background(
                val color: String,
                @SerializedName("image_url")
                val imageUrl: String
            )
            @Keep
            data class Title(
                val font: Font
            )
        }
    }

    @Keep
    data class Entry(
        val id: String,
        val title: String,
        val groups: List<Group>,
        val analytics: Analytics
    ) {
        @Keep
        data class Group(
            val id: String,
            val components: List<Component>
        )
        {
            /**
             * Gson fills fields by reflection and ignores Kotlin nullability, so a missing key
             * leaves even non-null fields null at runtime; each *Params field is declared nullable
             * because a component is expected to carry only the params block that matches its
             * type.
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
                val nameParams: NameParams?
            )
        }
    }
}
