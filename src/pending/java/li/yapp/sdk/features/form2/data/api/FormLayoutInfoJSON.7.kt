package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class FormLayoutInfoJSON {

    @Keep
    class Entry(private val title: String) {

        @Keep
        class Group {

            @Keep
            class Component(private val type: String, private val width: Float) {

                @Keep
                data class ImageParams(
                    val appearance: Appearance,
                    @SerializedName("image_url")
                    val imageUrl: String
                ) {

                    @Keep
                    data class Appearance(
                        val margin: String,
                        val width: Float,
                        val align: String
                    )
                }

                @Keep
                data class InputTextParams(
                    val appearance: Common.InputAppearance,
                    val key: String,
                    val required: Boolean,
                    val type: String,
                    val title: String,
                    val placeholder: String,
                    val regexps: List<Common.RegexpValidation>,
                    @SerializedName("min_length")
                    val minLength: Int,
                    @SerializedName("max_length")
                    val maxLength: Int,
                    @SerializedName("password_button")
                    val passwordButton: Boolean,
                    @SerializedName("camera_button")
                    val cameraButton: Boolean,
                    val value: String
                )

                @Keep
                data class BottomSheetParams(
                    val appearance: Common.BottomSheetAppearance,
                    val key: String,
                    val required: Boolean,
                    val multiple: Boolean,
                    @SerializedName("optgroups")
                    val optGroups: List<OptGroup>,
                    val limit: Int,
                    val option: String,
                    val values: List<String>,
                    val title: String,
                    val readonly: Boolean
                ) {

                    @Keep
                    data class OptGroup(
                        val label: String,
                        val options: List<Option>
                    ) {

                        @Keep
                        data class Option(
                            val label: String,
                            val value: String
                        )
                    }
                }
            }
        }
    }
}
