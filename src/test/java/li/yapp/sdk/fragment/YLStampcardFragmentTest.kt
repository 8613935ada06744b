/*
 * Drives the stamp card screens end to end against a local backend that serves the files of a
 * temporary folder. Each test starts the fragment base activity with an entry naming a feed URL,
 * then polls the main looper until the card fragment, nested in a top-level fragment's child
 * manager, has bound its grid or pager. The first test rewrites the card file before the scan, so
 * anything fetched after the stamp is confirmed reads the stamped version. The second checks how a
 * feed of several cards maps onto pager pages. The backend's log of received requests tells the
 * tests which URLs were actually fetched.
 */
package li.yapp.sdk.fragment

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.widget.GridView
import androidx.viewpager.widget.ViewPager
import backend.BackendStandIn
import java.time.Duration
import li.yapp.sdk.R
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class YLStampcardFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Polls up to 500 rounds with 20 ms pauses, which bounds the sleeping at about 10 s, and
     * passes a step of 100 ms on to waitForMainLooper.
     */
    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, step = Duration.ofMillis(100), done = done)

    /**
     * Both cards have two entries, so the grid count is 2 either way; only the first entry's stamp
     * differs, with a _src when stamped and empty otherwise.
     */
    private fun card(stamped: Boolean): String {
        val stamp = if (stamped) """"stamp":{"_src":"http://127.0.0.1:18765/stamp.png","_type":"image/png"}""" else """"stamp":{}"""
        return """{"feed":{"title":"Stamps","id":"urn:stamp","footer":{"title":"Scan"},
            "entry":[{"id":"1","image":{$stamp}},{"id":"2","image":{"stamp":{}}}]}}"""
    }

    @Test
    fun aScannedCodeStampsTheCardAndShowsTheAddedStamp() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        // Starts unstamped; the test overwrites this same file before scanning.
        val cardFile = File(content, "api/tab/stampcard").apply { parentFile!!.mkdirs(); writeText(card(false)) }
        File(content, "api/qr").mkdirs()
        // The scanned code's URL answers an empty JSON object; the test only needs the request to
        // succeed and be logged.
        File(content, "api/qr/abc").writeText("{}")
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/stampcard","_title":"Stamps"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            // The card lives in the content_fragment container of some top-level fragment's child
            // manager, not in the activity's own manager.
            fun card() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentById(R.id.content_fragment) as? YLStampcardFragment
            }
            // Two grid cells mean the feed was fetched, parsed and bound.
            waitFor { card()?.view?.findViewById<GridView>(R.id.gridView)?.adapter?.count == 2 }
            val fragment = card()!!

            cardFile.writeText(card(true))
            fragment.requireView().findViewById<android.view.View>(R.id.footerContainer).performClick()
            // Tapping the footer starts the reader for a result; the captured intent is reused to
            // build the reader and to route its result back.
            val scan = shadowOf(activity).nextStartedActivityForResult
            val reader = Robolectric.buildActivity(YLBarcodeReaderActivity::class.java, scan.intent).setup().get()
            // The reader is finished with the scanned URL, and its result code and intent are
            // handed to the card's activity as the system would deliver them.
            reader.finishActivity("http://127.0.0.1:18765/api/qr/abc")
            shadowOf(activity).receiveResult(scan.intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
            // Runs the pending main-thread work so that the result is handled and the confirmation
            // dialog is shown.
            shadowOf(Looper.getMainLooper()).idle()
            // The reader's own dialog (Play services missing) comes before the card's confirmation; no refusal is shown.
            assertEquals(null, ShadowToast.getTextOfLatestToast())
            val confirm = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // The toast only appears after the stamp request completes, and the server log proves
            // that the scanned URL itself was requested.
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(app.getString(R.string.message_stampcard_added_stamp), ShadowToast.getTextOfLatestToast())
            assertEquals(true, server.received().any { it.path == "/api/qr/abc" })
        } finally {
            server.stop()
        }
    }

    @Test
    fun thePagedCardShowsOnePagePerCardAndOpensOnTheFirstEntrysCard() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab/stampcard").mkdirs()
        // Entry a carries a related link and an alternate link, entry b only a related one; each
        // related link points at one card file.
        File(content, "api/tab/scroll_stampcard").writeText(
            """{"feed":{"title":"Cards","entry":[
              {"id":"a","link":[{"_href":"http://127.0.0.1:18765/api/tab/stampcard/a","_rel":"related"},{"_href":"http://127.0.0.1:18765/a.html","_rel":"alternate"}]},
              {"id":"b","link":[{"_href":"http://127.0.0.1:18765/api/tab/stampcard/b","_rel":"related"}]}]}}"""
        )
        File(content, "api/tab/stampcard/a").writeText(card(true))
        File(content, "api/tab/stampcard/b").writeText(card(false))
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/scroll_stampcard","_title":"Cards"}]}"""
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java,
                Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
            ).setup().get()
            fun paged() = activity.supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentById(R.id.content_fragment) as? YLScrollStampcardFragment
            }
            // Waiting for the request of card a as well ensures that the page in view has begun
            // loading its card before the assertions run.
            waitFor { paged()?.view?.findViewById<ViewPager>(R.id.view_pager)?.adapter?.count == 2 &&
                server.received().any { it.path == "/api/tab/stampcard/a" } }
            val pager = paged()!!.requireView().findViewById<ViewPager>(R.id.view_pager)
            // The entries' cards, the alternate link left out; the last page (the first entry's card) shows.
            assertEquals(1, pager.currentItem)
            // instantiateItem returns the fragment the adapter holds for page 1, the page in view.
            val shown = paged()!!.adapter.instantiateItem(pager, 1) as YLStampcardFragment
            waitFor { shown.view?.findViewById<GridView>(R.id.gridView)?.adapter?.count == 2 }
            assertEquals(2, shown.requireView().findViewById<GridView>(R.id.gridView).adapter.count)
            assertEquals(2, pager.adapter!!.count)
        } finally {
            server.stop()
        }
    }
}
