package li.yapp.sdk.features.checkin.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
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

/** GPS check-in from a row linking the shop check-in action: the device's place goes to the backend, whose nearby shops are listed; the chosen one is checked in. */
@RunWith(RobolectricTestRunner::class)
class YLGPSCheckinTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    @Test
    fun theDevicesPlaceIsSentAndTheChosenNearbyShopIsCheckedIn() {
        val app = RuntimeEnvironment.getApplication()
        // Without the granted permission and an enabled GPS provider, no location request is made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val content = tmp.newFolder()
        // Parent directory of the shop answer written below.
        File(content, "api/tab/shop/checkin").mkdirs()
        File(content, "api/tab/legal").writeText(
            """{"feed":{"id":"urn:legal","entry":[{"title":"Check in","link":[{"_href":"http://127.0.0.1:18765/api/action/shop/abcdefgh/checkin"}]}]}}"""
        )
        // The check-in action for code abcdefgh is answered from api/tab/shop/checkin/abcdefgh
        // with the nearby shops.
        File(content, "api/tab/shop/checkin/abcdefgh").writeText(
            """{"feed":{"entry":[{"id":"s1","title":"Shibuya","summary":"Tokyo","transition":{"_href":"http://127.0.0.1:18765/api/tab/legal"}}]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/legal","_title":"Legal"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            waitFor { activity.supportFragmentManager.all().any { it is YLLegalFragment && it.isResumed } }
            val screen = activity.supportFragmentManager.all().filterIsInstance<YLLegalFragment>().single()

            val rows = screen.requireView().findViewById<ListView>(R.id.list)
            waitFor { rows.adapter.count == 2 }
            // Row 0 is the check-in link, and tapping it opens the GPS dialog.
            rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
            waitFor { screen.childFragmentManager.findFragmentByTag("YLGPSDialogFragment")?.isResumed == true }
            // The shop list is expected only after this fix arrives.
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 35.5; longitude = 139.25; accuracy = 20f; time = System.currentTimeMillis()
            })
            fun dialog(tag: String) = (screen.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog
            waitFor { dialog("YLShopListDialogFragment") != null }

            // Requests may repeat, so distinct queries are compared. The coordinates are sent as
            // given, as latitude and longitude query parameters.
            val queries = server.received().filter { it.path == "/api/tab/shop/checkin/abcdefgh" }.map { it.query }.distinct()
            assertEquals(listOf("latitude=35.5&longitude=139.25"), queries)
            val list = dialog("YLShopListDialogFragment")!!.findViewById<RecyclerView>(R.id.shop_list)
            // The list creates rows only once it is measured and laid out. 600 wide and at most
            // 2000 high leaves room for every shop.
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 600, list.measuredHeight)
            list.getChildAt(0).performClick()
            waitFor { dialog("YLCheckinDialogFragment") != null }
            assertEquals("Shibuya", dialog("YLCheckinDialogFragment")!!.findViewById<TextView>(R.id.content_text).text.toString())
            // Once the check-in dialog shows, the GPS dialog is gone.
            assertEquals(null, dialog("YLGPSDialogFragment"))
        } finally {
            server.stop()
        }
    }
}
