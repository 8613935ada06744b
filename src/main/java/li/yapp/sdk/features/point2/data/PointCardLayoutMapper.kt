/*
 * Builds the PointCardLayout domain entity from a parsed point-card JSON payload. mapToEntity
 * walks the payload from the top down: entry appearance, the three content groups through
 * mapGroup, barcode and QR selection, close button, background, mode, authentication, tracking and
 * cookies. Missing or unparsable fields fall back to defaults such as a 0 color, an empty string,
 * an empty list or a default-constructed entity, so absent data does not stop the mapping.
 * sizeFactor and density reach only the group components, while isOffline affects both the mode
 * and the point values shown. The object keeps no state, so calls need no particular order.
 */
package li.yapp.sdk.features.point2.data

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.view.Gravity
import li.yapp.sdk.core.domain.entity.Cookie
import li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance
import li.yapp.sdk.features.point2.domain.entity.BarcodeAppearance
import li.yapp.sdk.features.point2.domain.entity.ButtonAppearance
import li.yapp.sdk.features.point2.domain.entity.ComponentAppearance
import li.yapp.sdk.features.point2.domain.entity.EntryAppearance
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.AuthenticationInfo
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Barcode
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.BarcodeContent
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.CloseButton
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Entry
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Error
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.EventTracking
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Group
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Link
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.PointComponent
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.ScreenTracking
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout.TextComponent
import li.yapp.sdk.features.point2.domain.entity.TextAppearance
import li.yapp.sdk.features.point2.domain.entity.YLPointCardJSON
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.domain.value.CodeType
import li.yapp.sdk.features.point2.domain.value.LinkStyle
import li.yapp.sdk.features.point2.domain.value.Mode

internal object PointCardLayoutMapper {

    /**
     * errorMessage is only wrapped into Error, isOffline only changes the "normal" mode and point
     * texts, and sizeFactor and density are only forwarded to mapGroup.
     */
    fun mapToEntity(json: YLPointCardJSON, errorMessage: String, isOffline: Boolean,  sizeFactor: Float, density: Float): PointCardLayout {
        // Entry Appearance
        val backgroundColor = json.entry?.appearance?.background?.color?.toColorIntOrNull() ?: 0
        // Matching is exact and case-sensitive, so a missing or differently spelled pattern such
        // as "Landscape" becomes UNKNOWN.
        val designPattern: CardDesign = when (json.entry?.designPattern) {
            "landscape" -> CardDesign.LANDSCAPE
            "portrait" -> CardDesign.PORTRAIT
            "hybrid" -> CardDesign.HYBRID
            else -> CardDesign.UNKNOWN
        }
        val backgroundImageUrl = json.entry?.appearance?.background?.imageUrl ?: ""
        val backgroundBlur = json.entry?.appearance?.background?.blur ?: false
        // The JSON radius is read as a percentage and halved into a fraction, e.g. 40 gives 40 /
        // 100 * 0.5 = 0.2 and 100 gives 0.5; a missing value gives 0.
        val cornerRadius = (json.entry?.appearance?.cornerRadius ?: 0.0f) / 100.0f * 0.5f
        // Elevation survives only when the background color is fully opaque; "#80FFFFFF" has alpha
        // 0x80, so alpha returns null and elevation becomes 0, and a missing color falls back to
        // 0, whose alpha is 0, with the same result.
        val shadowElevation = (json.entry?.appearance?.shadow?.elevation)?.alpha(backgroundColor)
            ?: 0.0f
        // glitter is true only for the exact effect string "glitter"; any other or missing effect
        // turns it off.
        val entryAppearance = EntryAppearance(
            color = backgroundColor,
            imageUrl = backgroundImageUrl,
            blur = backgroundBlur,
            cornerRadius = cornerRadius,
            elevation = shadowElevation,
            glitter = json.entry?.appearance?.effect == "glitter",
        )

        // Entry Contents
        val leftGroup = mapGroup(json.entry?.contents?.groups?.getOrNull(0), isOffline, sizeFactor, density)
        // Groups are taken by list position, index 0 first, 1 second and 2 third; a list shorter
        // than three yields null from getOrNull, which mapGroup turns into an empty Group.
        val centerGroup = mapGroup(json.entry?.contents?.groups?.getOrNull(1), isOffline, sizeFactor, density)
        val rightGroup = mapGroup(json.entry?.contents?.groups?.getOrNull(2), isOffline, sizeFactor, density)
        // Same percentage-to-fraction rule as the entry radius above.
        val barcodeContentCornerRadius = (json.entry?.contents?.barcodeContent?.appearance?.cornerRadius ?: 0.0f) / 100.0f * 0.5f
        // Only the first entry with a non-empty code type other than "qrcode" is used; later
        // linear barcodes are ignored, and when none qualifies a default Barcode() is used.
        val preferredDisplayCodeType = json.entry?.contents?.barcodeContent?.barcodes?.firstOrNull { it.codeType.isNotEmpty() && it.codeType != "qrcode" }
            ?.let {
                Barcode(
                    when (it.codeType) {
                        "nw-7" -> CodeType.NW7
                        "code39" -> CodeType.CODE39
                        "code128" -> CodeType.CODE128
                        "int25" -> CodeType.INT25
                        "ean8" -> CodeType.EAN8
                        "ean13" -> CodeType.EAN13
                        "jan" -> when (it.pincode.length) {
                            // "jan" is resolved by pincode length: 8 characters give EAN8, 13 give
                            // EAN13, and any other length, e.g. 12, gives UNKNOWN while the
                            // pincode is still kept.
                            8 -> CodeType.EAN8
                            13 -> CodeType.EAN13
                            else -> CodeType.UNKNOWN
                        }
                        else -> CodeType.UNKNOWN
                    },
                    it.pincode,
                    it.pincodeVisible,
                )
            }
            ?: Barcode()
        // The QR code is chosen independently of the linear barcode, so one payload can yield
        // both; pincodeVisible is not carried over for it.
        val qrcodePincode = json.entry?.contents?.barcodeContent?.barcodes?.firstOrNull { it.codeType == "qrcode" }?.pincode
        val qrcode = qrcodePincode?.let { Barcode(type = CodeType.QR, pinCode = it) } ?: Barcode()
        val barcodeContent = BarcodeContent(
            appearance = BarcodeAppearance(cornerRadius = barcodeContentCornerRadius),
            barcode = preferredDisplayCodeType,
            qrCode = qrcode,
        )
        val entry = Entry(
            cardDesign = designPattern,
            appearance = entryAppearance,
            barcodeContent = barcodeContent,
            firstGroup = leftGroup,
            secondGroup = centerGroup,
            thirdGroup = rightGroup,
        )

        // Close Button
        val closeButtonColor = json.closeButton?.appearance?.color?.toColorIntOrNull() ?: 0
        val closeButtonAppearance = ButtonAppearance(color = closeButtonColor)
        val closeButton = CloseButton(appearance = closeButtonAppearance)

        // Background Appearance
        val backgroundMovieUrl = json.appearance?.background?.movieUrl ?: ""
        val backgroundImageUrls = json.appearance?.background?.imageUrls ?: emptyList()
        // A missing or unparsable background color becomes 0, which is fully transparent.
        val backgroundBackgroundColor = json.appearance?.background?.color?.toColorIntOrNull() ?: 0x0

        // Every field of the layout is filled here; absent strings become "" and absent cookie
        // lists become empty.
        return PointCardLayout(
            error = Error(errorMessage),
            mode = when (json.mode) {
                "demo" -> Mode.DEMO
                "normal" -> when {
                    // Offline only matters in "normal" mode; "demo" and "maintenance" keep their
                    // mode even when offline.
                    !isOffline -> Mode.NORMAL
                    else -> Mode.OFFLINE
                }
                "maintenance" -> Mode.MAINTENANCE
                else -> Mode.UNKNOWN
            },

            appearance = BackgroundAppearance(
                color = backgroundBackgroundColor,
                imageUrls = backgroundImageUrls,
                movieUrl = backgroundMovieUrl,
            ),
            authenticationInfo = AuthenticationInfo(
                isAuthorized = json.authentication,
                loginUrl = json.loginInfomation?.url ?: "",
                mimeType = json.loginInfomation?.type ?: "",
            ),
            entry = entry,
            closeButton = closeButton,
            screenTracking = ScreenTracking(
                name = json.analytics?.screenName ?: "",
                id = json.analytics?.screenNameId ?: "",
            ),
            cookies = json.cookies?.map { Cookie(url = it.uri, value = it.value) } ?: emptyList(),
        )
    }

    /**
     * A null group maps to an empty Group; otherwise each JSON component becomes either a
     * TextComponent or a PointComponent, keeping the input order.
     */
    fun mapGroup(
        group: YLPointCardJSON.Entry.Content.Group?,
        isOffline: Boolean,
        sizeFactor: Float,
        density: Float,
    ): Group =
        if (group != null) Group(
            components = group
                .components
                .map { component ->
                    val backgroundColor = component.appearance.backgroundColor?.toColorIntOrNull() ?: 0
                    // A component is plain text only when its unit is null or empty and
                    // pointAnimationAvailable is not true; a unit such as "pt", or the animation
                    // flag set to true, makes it a point component.
                    if ((component.unit ?: "").isEmpty() && component.pointAnimationAvailable != true) {
                        val imageUrl = component.imageUrl ?: ""
                        val cornerRadius = (component.appearance.cornerRadius / 100.0f) * 0.5f
                        // alpha returns null for a non-opaque background color, and the elvis
                        // turns that into no elevation.
                        val shadowElevation = (component.appearance.shadow.elevation.alpha(backgroundColor)) ?: 0.0f
                        // Parses a space-separated "top right bottom left" string into a Rect,
                        // scaling each value by sizeFactor and density and truncating. For "4 8 4
                        // 8" with sizeFactor 1 and density 2 this gives Rect(16, 8, 16, 8).
                        // Repeated spaces are dropped by the filter, fewer than four tokens give
                        // an empty Rect, tokens past the fourth are ignored, and a non-numeric
                        // token makes toFloat throw NumberFormatException, which nothing here
                        // catches.
                        fun StringToDpi(str: String): Rect {
                            return (str.split(' ')
                                .filter { it.isNotEmpty() }
                                .takeIf { it.count() >= 4 }
                                ?.let {
                                    Rect(
                                        (it[3].toFloat() * sizeFactor * density).toInt(),
                                        (it[0].toFloat() * sizeFactor * density).toInt(),
                                        (it[1].toFloat() * sizeFactor * density).toInt(),
                                        (it[2].toFloat() * sizeFactor * density).toInt()
                                    )
                                }
                                ?: Rect())
                        }
                        val margin = StringToDpi(component.appearance.margin)
                        val padding = StringToDpi(component.appearance.padding)
                        val componentAppearance = ComponentAppearance(
                            color = backgroundColor,
                            imageUrl = imageUrl,
                            cornerRadius = cornerRadius,
                            elevation = shadowElevation,
                            margin = margin,
                            padding = padding,
                        )
                        // Text color falls back to black, size falls back to 13 and is scaled by
                        // sizeFactor but not density, unknown alignment gives NO_GRAVITY, and any
                        // weight other than "bold" is NORMAL.
                        val textAppearance = TextAppearance(
                            color = component.appearance.text?.font?.color?.toColorIntOrNull()
                                ?: Color.BLACK,
                            size = (component.appearance.text?.font?.size ?: 13.0f) * sizeFactor,
                            align = when (component.appearance.text?.align) {
                                "left" -> Gravity.START
                                "center" -> Gravity.CENTER_HORIZONTAL
                                "right" -> Gravity.END
                                else -> Gravity.NO_GRAVITY
                            },
                            style = when (component.appearance.text?.font?.weight) {
                                "bold" -> Typeface.BOLD
                                else -> Typeface.NORMAL
                            }
                        )
                        // A missing link maps to a default Link(), and an unrecognized transition
                        // style keeps the URL with style UNKNOWN.
                        val link = component.link?.let {
                            Link(
                                url = it.url,
                                style = when (it.transitionStyle) {
                                    "full_screen" -> LinkStyle.FULL_SCREEN
                                    "bottom_sheet" -> LinkStyle.BOTTOM_SHEET
                                    else -> LinkStyle.UNKNOWN
                                },
                            )
                        } ?: Link()
                        // Text components always show their raw value, even offline.
                        TextComponent(
                            componentAppearance = componentAppearance,
                            textAppearance = textAppearance,
                            text = component.value ?: "",
                            link = link,
                            eventTracking = EventTracking(
                                category = component.analytics?.category ?: "",
                                label = component.analytics?.label ?: "",
                            ),
                        )
                    } else {
                        // The appearance, spacing, text style and link steps below match the text
                        // branch line for line, so a change to one branch normally needs the same
                        // change in the other.
                        val imageUrl = component.imageUrl ?: ""
                        val cornerRadius = (component.appearance.cornerRadius / 100.0f) * 0.5f
                        val shadowElevation = (component.appearance.shadow.elevation.alpha(backgroundColor)) ?: 0.0f
                        fun StringToDpi(str: String): Rect {
                            return (str.split(' ')
                                .filter { it.isNotEmpty() }
                                .takeIf { it.count() >= 4 }
                                ?.let {
                                    Rect(
                                        (it[3].toFloat() * sizeFactor * density).toInt(),
                                        (it[0].toFloat() * sizeFactor * density).toInt(),
                                        (it[1].toFloat() * sizeFactor * density).toInt(),
                                        (it[2].toFloat() * sizeFactor * density).toInt()
                                    )
                                }
                                ?: Rect())
                        }
                        val margin = StringToDpi(component.appearance.margin)
                        val padding = StringToDpi(component.appearance.padding)
                        val componentAppearance = ComponentAppearance(
                            color = backgroundColor,
                            imageUrl = imageUrl,
                            cornerRadius = cornerRadius,
                            elevation = shadowElevation,
                            margin = margin,
                            padding = padding,
                        )
                        val textAppearance = TextAppearance(
                            color = component.appearance.text?.font?.color?.toColorIntOrNull()
                                ?: Color.BLACK,
                            size = (component.appearance.text?.font?.size ?: 13.0f) * sizeFactor,
                            align = when (component.appearance.text?.align) {
                                "left" -> Gravity.START
                                "center" -> Gravity.CENTER_HORIZONTAL
                                "right" -> Gravity.END
                                else -> Gravity.NO_GRAVITY
                            },
                            style = when (component.appearance.text?.font?.weight) {
                                "bold" -> Typeface.BOLD
                                else -> Typeface.NORMAL
                            }
                        )
                        // The dash replaces the value regardless of unit or animation flag.
                        val value = when {
                            // Offline: show a dash instead of the point value
                            isOffline -> "-"
                            else -> component.value ?: ""
                        }
                        val link = component.link?.let {
                            Link(
                                url = it.url,
                                style = when (it.transitionStyle) {
                                    "full_screen" -> LinkStyle.FULL_SCREEN
                                    "bottom_sheet" -> LinkStyle.BOTTOM_SHEET
                                    else -> LinkStyle.UNKNOWN
                                },
                            )
                        } ?: Link()
                        val unit = component.unit ?: ""
                        // A null flag counts as no animation, which only happens here when the
                        // component was routed by a non-empty unit.
                        val availableAnimation = component.pointAnimationAvailable ?: false
                        // Point components carry the unit and animation flag in addition to the
                        // fields shared with text components.
                        PointComponent(
                            componentAppearance = componentAppearance,
                            textAppearance = textAppearance,
                            text = value,
                            link = link,
                            eventTracking = EventTracking(
                                category = component.analytics?.category ?: "",
                                label = component.analytics?.label ?: "",
                            ),
                            unit = unit,
                            hasAnimation = availableAnimation
                        )
                    }
                },
        ) else Group()

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and a set of color names, and
     * throws for other input; any exception is turned into null so callers can use their own
     * fallback.
     */
    private fun String.toColorIntOrNull(): Int? =
        try {
            Color.parseColor(this)
        } catch (e: Exception) {
            null
        }

    /**
     * Returns the receiver only when the color's alpha byte is 0xFF. The mask is required because
     * Int shr is arithmetic: 0xFF112233 shr 24 gives -1, and -1 and 0xFF gives 255.
     */
    private infix fun Float.alpha(colorInt: Int): Float? =
        when ((colorInt shr 24 and 0xFF) == 255) {
            true -> this
            else -> null
        }
}
