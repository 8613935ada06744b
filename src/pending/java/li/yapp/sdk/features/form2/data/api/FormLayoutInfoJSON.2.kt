package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FormLayoutInfoJSON(
    private val loading: Loading,
    private val page: Page,
    private val analytics: Analytics
) {
    @Keep
    data class NavigationButton(
        val appearance: Appearance
    ) {
        @Keep
        data class Appearance(
            val font: Font,
            @SerializedName("background_color")
            val backgroundColor: String,
            @SerializedName("icon_image_url")
            val iconImageUrl: String,
            val border: Border,
            @SerializedName("corner_radius")
            val cornerRadius: Float,
            val text: String,
        )
    }

    @Keep
    data class Loading(
        val appearance: Appearance
    ) {
        @Keep
        data class Appearance(
            @SerializedName("indicator_color")
            val indicatorColor: String
        )
    }

    @Keep
    data class ListPage(
        val appearance: Appearance,
        val title: String,
        val text: Text,
        val enabled: Boolean,
        val start: Boolean,
        val analytics: Analytics
    ) {
        @Keep
        data class Appearance(
            val item: Item,
            @SerializedName("submit_button")
            val submitButton: SubmitButton,
            @SerializedName("close_link")
            val closeLink: CloseLink
        ) {
            @Keep
            data class Title(
                val font: Font
            )
        }
    }
}
