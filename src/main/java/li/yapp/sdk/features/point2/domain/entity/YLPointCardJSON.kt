/*
 * Describes the point card screen as a tree of Kotlin data classes that Gson fills from JSON, each
 * property bound to its key by @SerializedName, so Kotlin names can differ from the key names. The
 * root holds the mode, an authentication flag, login details, background, entry card, close
 * button, analytics, error message and cookies. The entry card nests groups of components and an
 * optional barcode section. Several nested classes reuse the simple names Appearance, Background
 * and Analytics, and each field's type resolves to the nearest enclosing class of that name.
 */
package li.yapp.sdk.features.point2.domain.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson assigns fields by reflection without Kotlin's null checks, so the non-null types here rely
 * on the JSON carrying those keys. loginInfomation is read from login_information: renaming the
 * property leaves parsing alone, but editing the SerializedName value changes it.
 */
data class YLPointCardJSON(
    @SerializedName("mode")
    val mode: String,
    @SerializedName("authentication")
    val authentication: Boolean,
    @SerializedName("login_information")
    val loginInfomation: LoginInfo?,
    @SerializedName("appearance")
    val appearance: Appearance?,
    @SerializedName("entry")
    val entry: Entry?,
    @SerializedName("close_button")
    val closeButton: CloseButton?,
    @SerializedName("analytics")
    val analytics: Analytics?,
    @SerializedName("error_message")
    val errorMessage: String?,
    @SerializedName("cookies")
    val cookies: List<Cookie>?,
) {

    data class LoginInfo(
        @SerializedName("url")
        val url: String,
        @SerializedName("type")
        val type: String,
    )

    /**
     * Screen-level appearance; its background resolves to the Background just below, not to
     * Entry.Appearance.Background.
     */
    data class Appearance(
        @SerializedName("background")
        val background: Background,
    ) {
        /**
         * All three fields are nullable, so a background may give a color, image URLs, a movie URL
         * or any mix of them.
         */
        data class Background(
            @SerializedName("color")
            val color: String?,
            @SerializedName("image_urls")
            val imageUrls: List<String>?,
            @SerializedName("movie_url")
            val movieUrl: String?,
        )
    }

    /**
     * designPattern is a free string rather than an enum, so unknown values still parse without
     * error.
     */
    data class Entry(
        @SerializedName("appearance")
        val appearance: Appearance,
        @SerializedName("design_pattern")
        val designPattern: String,
        @SerializedName("contents")
        val contents: Content,
    ) {
        /**
         * Card appearance: shadow uses the top-level Shadow, while background resolves to the
         * nested Background below.
         */
        data class Appearance(
            @SerializedName("background")
            val background: Background,
            @SerializedName("corner_radius")
            val cornerRadius: Float,
            @SerializedName("shadow")
            val shadow: Shadow,
            @SerializedName("effect")
            val effect: String?,
        ) {
            /**
             * blur is a primitive Boolean, so a missing blur key leaves it false rather than null.
             */
            data class Background(

                @SerializedName("image_url")
                val imageUrl: String?,
                @SerializedName("color")
                val color: String?,
                @SerializedName("blur")
                val blur: Boolean,

                )
        }

        /**
         * groups is required but barcodeContent may be null, so a card can show components with no
         * barcode section.
         */
        data class Content(
            @SerializedName("groups")
            val groups: List<Group>,
            @SerializedName("barcode_content")
            val barcodeContent: BarcodeContent?,
        ) {
            data class Group(
                @SerializedName("components")
                val components: List<Component>,
            ) {
                /**
                 * Only appearance is required, so a component may carry a value and unit, an image
                 * URL, a link or analytics in any mix. Its analytics field resolves to the nested
                 * Analytics with category and label, not the top-level one with screen names.
                 */
                data class Component(
                    @SerializedName("appearance")
                    val appearance: Appearance,
                    @SerializedName("value")
                    val value: String?,
                    @SerializedName("unit")
                    val unit: String?,
                    @SerializedName("point_animation_available")
                    val pointAnimationAvailable: Boolean?,
                    @SerializedName("link")
                    val link: Link?,
                    @SerializedName("image_url")
                    val imageUrl: String?,
                    @SerializedName("analytics")
                    val analytics: Analytics?
                ) {
                    /**
                     * margin and padding stay raw strings; text is nullable for components that
                     * show no text.
                     */
                    data class Appearance(
                        @SerializedName("background_color")
                        val backgroundColor: String?,
                        @SerializedName("corner_radius")
                        val cornerRadius: Float,
                        @SerializedName("shadow")
                        val shadow: Shadow,
                        @SerializedName("margin")
                        val margin: String,
                        @SerializedName("padding")
                        val padding: String,
                        @SerializedName("text")
                        val text: Text?,
                    )

                    data class Text(
                        @SerializedName("align")
                        val align: String,
                        @SerializedName("font")
                        val font: Font,
                    ) {
                        data class Font(
                            @SerializedName("size")
                            val size: Float,
                            @SerializedName("color")
                            val color: String,
                            @SerializedName("weight")
                            val weight: String,
                        )
                    }

                    data class Link(
                        @SerializedName("url")
                        val url: String,
                        @SerializedName("transition_style")
                        val transitionStyle: String,
                    )

                    data class Analytics(
                        @SerializedName("category")
                        val category: String,
                        @SerializedName("label")
                        val label: String,
                    )
                }
            }

            /**
             * One cornerRadius applies to the whole barcode section, however many barcodes the
             * list holds.
             */
            data class BarcodeContent(
                @SerializedName("appearance")
                val appearance: Appearance,
                @SerializedName("barcodes")
                val barcodes: List<Barcode>,
            ) {
                data class Appearance(
                    @SerializedName("corner_radius")
                    val cornerRadius: Float,
                )

                /**
                 * codeType is kept as a string, so types the reader cannot draw still parse.
                 */
                data class Barcode(
                    @SerializedName("code_type")
                    val codeType: String,
                    @SerializedName("pincode")
                    val pincode: String,
                    @SerializedName("pincode_visible")
                    val pincodeVisible: Boolean,
                )
            }
        }

    }

    data class CloseButton(
        @SerializedName("appearance")
        val appearance: Appearance,
    ) {
        data class Appearance(
            @SerializedName("color")
            val color: String,
        )
    }

    /**
     * Shared by Entry.Appearance and Component.Appearance.
     */
    data class Shadow(
        @SerializedName("elevation")
        val elevation: Float,
    )

    /**
     * Screen-level analytics; a different type from Component.Analytics.
     */
    data class Analytics(
        @SerializedName("screen_name")
        val screenName: String,
        @SerializedName("screen_name_id")
        val screenNameId: String,
    )

    /**
     * The cookies list itself may be null, which a reader must treat apart from an empty list.
     */
    data class Cookie(
        @SerializedName("uri")
        val uri: String,
        @SerializedName("value")
        val value: String,
    )

}
