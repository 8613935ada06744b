/*
 * Opens the point card through YLFragmentBaseActivity against a local backend run by
 * BackendStandInRule, whose content folder holds the card JSON that card() writes before each
 * open(). The first test reads the drawn barcode back with ZXing, checks the component text, the
 * card POST and the screen brightness, then clicks the text's link and follows the started
 * full-screen activity to its web page. The second test starts with authentication false, answers
 * the started login with RESULT_OK after rewriting the card as authorized, and waits for the
 * second POST. The helpers peek at started activities, so the same intent can still be built or
 * consumed later.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.File
import java.time.Duration
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.fragment.YLRootFragment
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The point card as the router opens it: a `pointcard2` link in the fragment base activity. */
@RunWith(RobolectricTestRunner::class)
class YLPointCardFragmentTest {

    @get:Rule
    val backend = BackendStandInRule()
    /**
     * These are getters, so each use asks the rule at call time instead of reading it once while
     * the test class is constructed.
     */
    private val server get() = backend.server
    private val content get() = backend.content
    private val app = RuntimeEnvironment.getApplication() as YLApplication

    /**
     * Every wait in this file goes through waitForMainLooper with the same round count, pause,
     * step and "timed out" message.
     */
    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 200, pauseMs = 25, step = Duration.ofMillis(20), failure = "timed out", done = done)

    private val perks = "http://127.0.0.1:18765/api/tab/custom/perks"

    /**
     * Each call rewrites the one card file, so a later request for the card sees the new
     * authentication flag; only that flag differs between calls.
     */
    private fun card(authentication: Boolean) = File(content, "api/tab/pointcard2/card1").apply { parentFile!!.mkdirs() }.writeText("""
        {"mode": "normal", "authentication": $authentication,
         "login_information": {"url": "https://login.example/", "type": "text/html"},
         "entry": {"design_pattern": "portrait",
           "appearance": {"background": {"color": "#FFFFFFFF", "image_url": "", "blur": false}, "corner_radius": 50, "shadow": {"elevation": 4}, "effect": ""},
           "contents": {"groups": [{"components": [{"appearance": {"background_color": "#FFFFFFFF", "corner_radius": 0, "shadow": {"elevation": 0},
               "margin": "0 0 0 0", "padding": "0 0 0 0", "text": {"align": "left", "font": {"size": 12, "color": "#000000", "weight": "normal"}}},
               "value": "Gold member", "link": {"url": "$perks", "transition_style": "full_screen"}}]}],
             "barcode_content": {"appearance": {"corner_radius": 10}, "barcodes": [{"code_type": "jan", "pincode": "4901234567894", "pincode_visible": true}]}}},
         "close_button": {"appearance": {"color": "#FF0000"}}, "analytics": {"screen_name": "Card", "screen_name_id": "42"}, "cookies": []}""")

    private fun open(): FragmentActivity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java,
        Intent(app, YLFragmentBaseActivity::class.java).putExtra("NO_NAVIGATION_BAR", "1")
            .putExtra("entry", YLGsonUtil.gson().toJson(YLCommonEntry.makeFakeEntry(server.url() + "api/tab/pointcard2/card1")))
    ).setup().get()

    /**
     * Keeps just the card's own requests, as "METHOD body", so other fetches such as the perks
     * feed don't count.
     */
    private fun posts() = server.received().filter { it.path == "/api/tab/pointcard2/card1" }.map { "${it.method} ${it.body}" }

    /**
     * Flattens a view tree depth first, parent before children, so filterIsInstance can search
     * every nested view.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    private fun startedEntryHref(activity: Activity): String {
        // Peeking leaves the started intent in place, so a test can read it here and still build
        // or consume it afterwards.
        val started = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(YLPointCardFullScreenActivity::class.java.name, started.component!!.className)
        // The entry extra is JSON; its first link's href is the page the full-screen screen will
        // show.
        return YLGsonUtil.gson().fromJson(started.getStringExtra("entry"), YLCommonEntry::class.java).link[0]._href
    }

    @Test
    fun theCardShowsItsComponentsAndDrawnBarcodeAtFullBrightnessUntilHidden() {
        card(authentication = true)
        val activity = open()

        lateinit var barcode: ImageView
        // The barcode image is drawn asynchronously, so the test waits until the view has a
        // drawable before reading pixels.
        waitFor { activity.findViewById<ImageView?>(R.id.barcode)?.also { barcode = it }?.drawable != null }
        // the rounded image view keeps the drawn bitmap in its own drawable
        val bitmap = barcode.drawable.let { it.javaClass.getDeclaredField("mBitmap").apply { isAccessible = true }.get(it) as Bitmap }
        // getPixels with a stride equal to the width copies the bitmap row by row into one ARGB
        // array, the layout that RGBLuminanceSource takes.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val read = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        // The card asks for a "jan" code, and the reader must find EAN-13 with the same 13 digits,
        // so the picture must hold a readable barcode and not just any bitmap.
        assertEquals(listOf(BarcodeFormat.EAN_13, "4901234567894"), listOf(read.barcodeFormat, read.text))

        // single fails if the text appears zero times or more than once under the first container.
        val text = views(activity.findViewById(R.id.first_container)).filterIsInstance<TextView>().single { it.text.toString() == "Gold member" }
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, activity.window.attributes.screenBrightness)
        // the screen loads the card once, for the member the app knows (none here)
        assertEquals(listOf("POST {\"member\":\"\"}"), posts())

        // a full-screen link to an app page opens the card's full-screen screen, which shows the page's web page
        backend.serve("api/tab/custom/perks", """{"feed":{"title":"Perks","link":[{"_href":"http://127.0.0.1:18765/perks.html","_type":"text/html"}]}}""")
        // The text view itself may not take the click, so the test climbs its parents to the first
        // view with a click listener and clicks that.
        generateSequence(text as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Idling runs the posted click work, so the started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(perks, startedEntryHref(activity))
        val fullScreen = Robolectric.buildActivity(YLPointCardFullScreenActivity::class.java,
            shadowOf(activity).peekNextStartedActivityForResult().intent).setup().get()
        fun page() = views(fullScreen.window.decorView).filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl }
        // The web page loads only after the perks feed comes back, so the test polls until a
        // WebView reports a loaded URL.
        waitFor { page() != null }
        assertEquals("http://127.0.0.1:18765/perks.html", page())

        // another tab shown: the brightness goes back to the user's
        (activity.supportFragmentManager.findFragmentById(R.id.content) as YLRootFragment).userVisibleHint = false
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.window.attributes.screenBrightness)
    }

    @Test
    fun aCardThatAsksForLoginOpensTheLoginAndLoadsAgainAfterIt() {
        // Without authentication, the card starts its login page in the full-screen activity as
        // soon as it loads.
        card(authentication = false)
        val activity = open()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals("https://login.example/", startedEntryHref(activity))

        // The card is rewritten before the result arrives, so the reload after login reads an
        // authorized card.
        card(authentication = true)
        // This call consumes the login intent, so the later peek only sees activities started
        // after this point.
        val login = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, Intent())
        // The card fragment sits in the root fragment's child manager, in the content_fragment
        // container.
        val card = (activity.supportFragmentManager.findFragmentById(R.id.content) as YLRootFragment)
            .childFragmentManager.findFragmentById(R.id.content_fragment) as YLPointCardFragment
        // Two POSTs are expected, the first load and the reload after login; isAuthorized shows
        // that the reload's answer reached the view model.
        waitFor { posts().size == 2 && card.viewModel.info.value!!.authenticationInfo.isAuthorized }
        // the member is now signed in: the card stays, no second login
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult())
    }
}
