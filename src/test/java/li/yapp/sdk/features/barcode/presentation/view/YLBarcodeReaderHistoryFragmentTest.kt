/*
 * Launches YLBarcodeReaderActivity twice and finishes it with a scanned code each time. After each
 * scan it waits until the repository holds that many entries for the completion. A third reader
 * then opens the history through its footer. The list must show the codes newest first. Clicking
 * one must finish the activity with RESULT_OK and the completion string joined to that code.
 */
package li.yapp.sdk.features.barcode.presentation.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.R
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reader's history: scanned codes are kept, the history screen lists them newest first and a picked one is the result. */
@RunWith(RobolectricTestRunner::class)
class YLBarcodeReaderHistoryFragmentTest {

    /**
     * Passed to each reader as the completion; the result intent is expected to carry it
     * concatenated with the chosen code.
     */
    private val completion = "https://shop.example/search?code="

    /**
     * Each call builds and sets up a new reader with history enabled.
     */
    private fun reader() = Robolectric.buildActivity(YLBarcodeReaderActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), YLBarcodeReaderActivity::class.java)
            .putExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION, completion)
            .putExtra(YLBarcodeReaderActivity.EX_HISTORY, true)
    ).setup().get()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 400, pauseMs = 25, failure = "timed out", done = done)

    @Test
    fun scannedCodesAreListedNewestFirstByTheHistoryScreenAndAPickedOneIsTheResult() {
        listOf("4901234567894", "ABC123").forEachIndexed { i, code ->
            val scanner = reader()
            scanner.finishActivity(code)
            // Saving is asynchronous, so each scan waits for the count to reach i + 1 before the
            // next one; this fixes the save order and so the listed order.
            waitFor { runBlocking { scanner.repository.find(completion) }.size == i + 1 }
        }

        val activity = reader()
        activity.findViewById<android.view.View>(R.id.footer).performClick()
        lateinit var list: RecyclerView
        // The list appears after the footer click and fills asynchronously; its view is captured
        // once it holds both rows.
        waitFor { activity.findViewById<RecyclerView?>(R.id.history_list)?.also { list = it }?.childCount == 2 }
        assertEquals(listOf("ABC123", "4901234567894"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.url).text.toString() })

        // With newest first, child 1 is the older code, 4901234567894.
        list.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(completion + "4901234567894", shadowOf(activity).resultIntent.getStringExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION))
    }
}
