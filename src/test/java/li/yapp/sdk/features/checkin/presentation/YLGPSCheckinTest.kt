/*
 * Robolectric tests of GPS check-in started from a legal list row. openCheckin grants fine
 * location and enables the GPS provider. It then writes a legal tab whose one entry links the
 * check-in action for shop abcdefgh, starts the BackendStandIn server, opens the legal screen and
 * taps the row until the GPS search dialog is resumed. Each test body then runs inside it while
 * the server is up. The dialogs are followed by their fragment tags in the legal screen's child
 * fragment manager.
 */
package li.yapp.sdk.features.checkin.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.all
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** GPS check-in from a row linking the shop check-in action: the device's place goes to the backend, whose nearby shops are listed; the chosen one is checked in. */
@RunWith(RobolectricTestRunner::class)
class YLGPSCheckinTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * 500 rounds with 20 ms pauses: about ten seconds of pausing.
     */
    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    /** Opens the check-in from its row, against [content] served by the backend stand-in, until the search dialog shows. */
    private fun <T> openCheckin(content: File, then: (YLLegalFragment, LocationManager, BackendStandIn) -> T): T {
        val app = RuntimeEnvironment.getApplication()
        // Granted through the application shadow, so the app's permission checks for fine location
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/legal").writeText(
            """{"feed":{"id":"urn:legal","entry":[{"title":"Check in","link":[{"_href":"http://127.0.0.1:18765/api/action/shop/abcdefgh/checkin"}]}]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/legal","_title":"Legal"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            // all() gathers the manager's fragments. Waiting for a resumed YLLegalFragment means
            // its view exists for requireView, and single() fails if there are two.
            waitFor { activity.supportFragmentManager.all().any { it is YLLegalFragment && it.isResumed } }
            val screen = activity.supportFragmentManager.all().filterIsInstance<YLLegalFragment>().single()

            val rows = screen.requireView().findViewById<ListView>(R.id.list)
            waitFor { rows.adapter.count == 2 }
            // getView builds the first row view from the adapter, so the click does not depend on
            // the ListView having laid out its children.
            rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
            waitFor { screen.childFragmentManager.findFragmentByTag("YLGPSDialogFragment")?.isResumed == true }
            // then runs inside try, so the server is still up for the whole test body and stops
            // only after it returns.
            return then(screen, locations, server)
        } finally {
            server.stop()
        }
    }

    /**
     * Null when no fragment has the tag, when it is not a DialogFragment, or when its dialog is
     * not created.
     */
    private fun dialog(screen: YLLegalFragment, tag: String) = (screen.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog

    @Test
    fun theDevicesPlaceIsSentAndTheChosenNearbyShopIsCheckedIn() {
        val content = tmp.newFolder()
        File(content, "api/tab/shop/checkin").mkdirs()
        File(content, "api/tab/shop/checkin/abcdefgh").writeText(
            """{"feed":{"entry":[{"id":"s1","title":"Shibuya","summary":"Tokyo","transition":{"_href":"http://127.0.0.1:18765/api/tab/legal"}}]}}"""
        )
        openCheckin(content) { screen, locations, server ->
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 35.5; longitude = 139.25; accuracy = 20f; time = System.currentTimeMillis()
            })
            waitFor { dialog(screen, "YLShopListDialogFragment") != null }

            // distinct() folds repeated requests together; exactly one query must remain, built
            // from the simulated fix: latitude=35.5&longitude=139.25.
            val queries = server.received().filter { it.path == "/api/tab/shop/checkin/abcdefgh" }.map { it.query }.distinct()
            assertEquals(listOf("latitude=35.5&longitude=139.25"), queries)
            val list = dialog(screen, "YLShopListDialogFragment")!!.findViewById<RecyclerView>(R.id.shop_list)
            // Measuring and laying out the list by hand, 600 px wide and at most 2000 px tall,
            // makes it create the child views that getChildAt(0) reads.
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 600, list.measuredHeight)
            list.getChildAt(0).performClick()
            waitFor { dialog(screen, "YLCheckinDialogFragment") != null }
            assertEquals("Shibuya", dialog(screen, "YLCheckinDialogFragment")!!.findViewById<TextView>(R.id.content_text).text.toString())
            // Once a shop is chosen, the search dialog is gone.
            assertEquals(null, dialog(screen, "YLGPSDialogFragment"))
        }
    }

    @Test
    fun noFixWithinThirtySecondsShowsTheLocationErrorInPlaceOfTheSearch() {
        openCheckin(tmp.newFolder()) { screen, _, _ ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            waitFor { dialog(screen, "YLCheckinErrorDialogFragment") != null }
            assertEquals(
                screen.getString(R.string.checkin_dialog_gps_error),
                dialog(screen, "YLCheckinErrorDialogFragment")!!.findViewById<TextView>(R.id.content_text).text.toString()
            )
            assertEquals(null, dialog(screen, "YLGPSDialogFragment"))
        }
    }
}
