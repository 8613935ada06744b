/*
 * Holds the point card screen's settings as immutable nested values, and every field defaults to
 * an empty string, false, an empty list or an UNKNOWN enum, so any part can be built with no
 * input. The top level groups login state, cookies, background, the card entry, the close button,
 * screen tracking and an error message. The entry nests three component groups plus barcode and QR
 * data. Text and point items share one interface, so they can sit in the same group list.
 */
package li.yapp.sdk.features.point2.domain.entity

import android.view.View
import li.yapp.sdk.core.domain.entity.Cookie
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.domain.value.CodeType
import li.yapp.sdk.features.point2.domain.value.LinkStyle
import li.yapp.sdk.features.point2.domain.value.Mode

data class PointCardLayout(
    val mode: Mode = Mode.UNKNOWN,
    val authenticationInfo: AuthenticationInfo = AuthenticationInfo(),
    val cookies: List<Cookie> = emptyList(),
    val appearance: BackgroundAppearance = BackgroundAppearance(),
    val entry: Entry = Entry(),
    val closeButton: CloseButton = CloseButton(),
    val screenTracking: ScreenTracking = ScreenTracking(),
    val error: Error = Error()
) {
    /**
     * isAuthorized defaults to false, so a layout built from defaults reads as not logged in.
     */
    data class AuthenticationInfo(
        val isAuthorized: Boolean = false,
        val loginUrl: String = "",
        val mimeType: String = ""
    )

    data class CloseButton(
        val appearance: ButtonAppearance = ButtonAppearance()
    )

    data class Error(
        val messageFromFederatedServer: String = ""
    )

    data class Entry(
        val cardDesign: CardDesign = CardDesign.UNKNOWN,
        val appearance: EntryAppearance = EntryAppearance(),
        val firstGroup: Group = Group(),
        val secondGroup: Group = Group(),
        val thirdGroup: Group = Group(),
        val barcodeContent: BarcodeContent = BarcodeContent()
    )

    data class Group(
        val components: List<Component> = emptyList()
    )

    /**
     * Implementers compute hasText and textVisibility from their own fields instead of storing
     * them, so neither can fall out of step with the text.
     */
    interface Component {
        val componentAppearance: ComponentAppearance
        val textAppearance: TextAppearance
        val text: String
        val hasText: Boolean
        val textVisibility: Int
        val link: Link
        val eventTracking: EventTracking
    }

    data class TextComponent(
        override val componentAppearance: ComponentAppearance = ComponentAppearance(),
        override val textAppearance: TextAppearance = TextAppearance(),
        override val text: String = "",
        override val link: Link = Link(),
        override val eventTracking: EventTracking = EventTracking()
    ) : Component {
        override val hasText get() = text.isNotEmpty()
        /**
         * GONE rather than INVISIBLE means a view bound to an empty component takes up no space;
         * for example, text "" gives GONE.
         */
        override val textVisibility get() = if (hasText) View.VISIBLE else View.GONE
    }

    data class PointComponent(
        override val componentAppearance: ComponentAppearance = ComponentAppearance(),
        override val textAppearance: TextAppearance = TextAppearance(),
        override val text: String = "",
        override val link: Link = Link(),
        override val eventTracking: EventTracking = EventTracking(),
        val unit: String = "",
        val hasAnimation: Boolean = false
    ) : Component {
        /**
         * Unit counts as text too, so text "" with unit "pt" is still VISIBLE; only both empty
         * gives GONE.
         */
        override val hasText get() = text.isNotEmpty() || unit.isNotEmpty()
        override val textVisibility get() = if (hasText) View.VISIBLE else View.GONE
    }

    data class Link(
        val url: String = "",
        val style: LinkStyle = LinkStyle.UNKNOWN
    )

    /**
     * Barcode and QR code use the same Barcode type, each with its own CodeType and PIN settings.
     */
    data class BarcodeContent(
        val appearance: BarcodeAppearance = BarcodeAppearance(),
        val barcode: Barcode = Barcode(),
        val qrCode: Barcode = Barcode()
    )

    data class Barcode(
        val type: CodeType = CodeType.UNKNOWN,
        val pinCode: String = "",
        val pinCodeVisibility: Boolean = false
    )

    data class ScreenTracking(
        val name: String = "",
        val id: String = ""
    )

    data class EventTracking(
        val category: String = "",
        val label: String = ""
    )
}
