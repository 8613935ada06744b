/*
 * Builds point card JSON through the app's Gson, maps it with PointCardLayoutMapper and checks the
 * layout: mode, card appearance, login and tracking data, each component with its scaled margin
 * and text, and the barcode chosen for display. The first test also draws the chosen barcode with
 * ZXing and decodes it back, so the mapped type and code are shown to be usable. The second covers
 * offline data and values the mapper cannot use.
 */
package li.yapp.sdk.features.point2.data

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.view.Gravity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.entity.YLPointCardJSON
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.domain.value.CodeType
import li.yapp.sdk.features.point2.domain.value.LinkStyle
import li.yapp.sdk.features.point2.domain.value.Mode
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointCardLayoutMapperTest {

    /**
     * One component's JSON: an opaque blue background by default, a bold right-aligned 10-size
     * green text, and extra fields appended after the appearance.
     */
    private fun component(extra: String, margin: String = "0 0 0 0", color: String = "#FF0000FF") = """
        {"appearance": {"background_color": "$color", "corner_radius": 20, "shadow": {"elevation": 3},
          "margin": "$margin", "padding": "0 0 0 0",
          "text": {"align": "right", "font": {"size": 10, "color": "#00FF00", "weight": "bold"}}}$extra}"""

    /**
     * A whole card with the given mode, barcodes and components, parsed into YLPointCardJSON the
     * way the app parses it.
     */
    private fun card(mode: String, barcodes: String, components: String) = YLGsonUtil.gson().fromJson("""
        {"mode": "$mode", "authentication": true,
         "login_information": {"url": "https://login.example/", "type": "text/html"},
         "entry": {"design_pattern": "portrait",
           "appearance": {"background": {"color": "#80FFFFFF", "image_url": "card.png", "blur": true},
             "corner_radius": 50, "shadow": {"elevation": 4}, "effect": "glitter"},
           "contents": {"groups": [{"components": [$components]}],
             "barcode_content": {"appearance": {"corner_radius": 10}, "barcodes": $barcodes}}},
         "close_button": {"appearance": {"color": "#FF0000"}},
         "analytics": {"screen_name": "Card", "screen_name_id": "42"},
         "cookies": [{"uri": "https://shop.example/", "value": "member=1"}]}""", YLPointCardJSON::class.java)

    /**
     * Maps with the factors 1.5 and 2: margins below scale by both (×3), text sizes by 1.5 alone.
     */
    private fun map(json: YLPointCardJSON, offline: Boolean = false) =
        PointCardLayoutMapper.mapToEntity(json, "", offline, 1.5f, 2f)

    @Test
    fun theCardJsonBecomesItsComponentsAndItsDrawableBarcode() {
        val json = card(
            "normal",
            """[{"code_type": "qrcode", "pincode": "QR-1"}, {"code_type": "jan", "pincode": "4901234567894", "pincode_visible": true}]""",
            component(""", "value": "Gold member", "link": {"url": "https://rank.example/", "transition_style": "bottom_sheet"},
                "analytics": {"category": "card", "label": "rank"}""", margin = "1 2 3 4") + "," +
                component(""", "value": "1,234", "unit": "pt", "point_animation_available": true""")
        )
        val layout = map(json)

        assertEquals(Mode.NORMAL, layout.mode)
        assertEquals(CardDesign.PORTRAIT, layout.entry.cardDesign)
        // Corner radii come out as the JSON value over 200: 50 gives 0.25 here, and 10 gives 0.05
        // for the barcode area.
        assertEquals(0.25f, layout.entry.appearance.cornerRadius)
        assertEquals(0f, layout.entry.appearance.elevation) // the card's colour is not opaque
        assertTrue(layout.entry.appearance.blur && layout.entry.appearance.glitter)
        assertEquals(PointCardLayout.AuthenticationInfo(true, "https://login.example/", "text/html"), layout.authenticationInfo)
        assertEquals("https://shop.example/", layout.cookies.single().url)
        assertEquals(PointCardLayout.ScreenTracking("Card", "42"), layout.screenTracking)

        val (text, point) = layout.entry.firstGroup.components
        text as PointCardLayout.TextComponent
        assertEquals("Gold member", text.text)
        assertEquals(PointCardLayout.Link("https://rank.example/", LinkStyle.BOTTOM_SHEET), text.link)
        assertEquals(PointCardLayout.EventTracking("card", "rank"), text.eventTracking)
        // "top right bottom left" in dp, scaled by the size factor and the density
        assertEquals(Rect(12, 3, 6, 9), text.componentAppearance.margin)
        // The component's own elevation of 3 stays unscaled, since its background is opaque.
        assertEquals(3f, text.componentAppearance.elevation)
        assertEquals(Color.GREEN, text.textAppearance.color)
        // Font size 10 × 1.5 = 15.
        assertEquals(15f, text.textAppearance.size)
        // "right" maps to Gravity.END.
        assertEquals(Gravity.END, text.textAppearance.align)
        assertEquals(Typeface.BOLD, text.textAppearance.style)
        point as PointCardLayout.PointComponent
        assertEquals(listOf("1,234", "pt", true), listOf(point.text, point.unit, point.hasAnimation))

        val barcode = layout.entry.barcodeContent.barcode
        // The "jan" code maps to EAN13 and keeps its visible flag; the QR code is kept separately,
        // with its flag left at the default.
        assertEquals(PointCardLayout.Barcode(CodeType.EAN13, "4901234567894", true), barcode)
        assertEquals(PointCardLayout.Barcode(CodeType.QR, "QR-1"), layout.entry.barcodeContent.qrCode)
        assertEquals(0.05f, layout.entry.barcodeContent.appearance.cornerRadius)
        // what the card draws with ZXing reads back as the member's code
        val matrix = MultiFormatWriter().encode(barcode.pinCode, barcode.type.format, 300, 80, null)
        // Set modules become black (0) and the rest white; index = y × width + x walks the matrix
        // row by row.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) 0 else 0xFFFFFF }
        val read = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(matrix.width, matrix.height, pixels))))
        // Decoding the drawn image gives back EAN-13 with the same digits.
        assertEquals(listOf(BarcodeFormat.EAN_13, "4901234567894"), listOf(read.barcodeFormat, read.text))
    }

    @Test
    fun aCachedCardIsOfflineWithoutPointsAndUnknownValuesFallBack() {
        val json = card(
            "normal",
            """[{"code_type": "jan", "pincode": "123"}, {"code_type": "code128", "pincode": "ABC"}]""",
            component(""", "value": "500", "unit": "pt"""", margin = "1 2", color = "not a colour")
        )
        // offline = true turns a normal card into OFFLINE mode.
        val layout = map(json, offline = true)

        assertEquals(Mode.OFFLINE, layout.mode)
        val point = layout.entry.firstGroup.components.single() as PointCardLayout.PointComponent
        // Offline, the point value is replaced by "-".
        assertEquals("-", point.text)
        // A two-value margin is not used, so the margin stays an empty Rect.
        assertEquals(Rect(), point.componentAppearance.margin)
        // An unparseable colour becomes 0, and the elevation drops to 0 with it, as for the card's
        // translucent background.
        assertEquals(0, point.componentAppearance.color)
        assertEquals(0f, point.componentAppearance.elevation)
        // the first code that is not a QR code is the one shown, even when its type is unusable
        assertEquals(CodeType.UNKNOWN, layout.entry.barcodeContent.barcode.type)
        // There is no qrcode entry, so the QR slot has the UNKNOWN type.
        assertEquals(CodeType.UNKNOWN, layout.entry.barcodeContent.qrCode.type)
        // With one group in the JSON, the second group is the default empty one.
        assertEquals(PointCardLayout.Group(), layout.entry.secondGroup)

        assertEquals(Mode.MAINTENANCE, map(card("maintenance", "[]", "")).mode)
        // Demo mode stays DEMO even when offline is set.
        assertEquals(Mode.DEMO, map(card("demo", "[]", ""), offline = true).mode)
    }
}
