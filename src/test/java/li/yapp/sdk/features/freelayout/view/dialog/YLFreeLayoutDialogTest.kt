/*
 * Serves a bio page whose single entry links to a callback path, opens it in
 * YLFragmentBaseActivity and clicks that entry. It then checks that a YLFreeLayoutDialog tagged
 * bio-callback-dialog appears with the callback feed's two entries as cells, and that its close
 * button removes the fragment. waitFor drains the main looper in rounds until its condition holds,
 * and the assertions after it repeat the check, so a timeout still fails the test.
 */
package li.yapp.sdk.features.freelayout.view.dialog

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A free layout page's callback link: the backend's free layout opens as a dialog over the page. */
@RunWith(RobolectricTestRunner::class)
class YLFreeLayoutDialogTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Up to 1000 rounds with 10 ms pauses.
     */
    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 1000, pauseMs = 10, done = done)

    @Test
    fun aCallbackLinkShowsTheFreeLayoutDialogAndItsCloseButtonDismissesIt() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            File(content, "api/tab").mkdirs()
            File(content, "api/action").mkdirs()
            // The entry's link goes to the callback path with id=c1, and the request made on click
            // is checked against that query.
            File(content, "api/tab/bio").writeText("""{"feed":{"id":"b1","title":"Bio","entry":[
                {"title":"Open popup","link":[{"_href":"${server.url()}api/action/callback?id=c1"}]}]}}""")
            File(content, "api/action/callback").writeText("""{"feed":{"id":"c1","title":"Popup","entry":[
                {"title":"Welcome back"},{"title":"Today's offer"}]}}""")
            val entry = """{"id":"e1","title":"Bio","link":[{"_href":"${server.url()}api/tab/bio?id=b1"}]}"""
            val intent = Intent(context, YLFragmentBaseActivity::class.java).putExtra("entry", entry)
            val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
            val page = activity.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { page.childCount == 1 }
            // The click goes to the row's border view.
            page.getChildAt(0).findViewById<android.view.View>(R.id.border).performClick()

            // The dialog is looked up by tag on each call, since it is null before it is shown and
            // after it is dismissed.
            val find = { activity.supportFragmentManager.findFragmentByTag("bio-callback-dialog") as YLFreeLayoutDialog? }
            // Waits until the dialog's own RecyclerView has laid out both callback entries.
            waitFor { find()?.dialog?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 2 }
            // first rather than single, so repeated requests for the callback path do not fail the
            // check.
            assertEquals("id=c1", server.received().first { it.path == "/api/action/callback" }.query)
            val dialog = find()!!.dialog!!
            val cells = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            assertEquals(listOf("Welcome back", "Today's offer"),
                (0 until cells.childCount).map { cells.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })

            dialog.findViewById<android.view.View>(R.id.closeButton).performClick()
            // Dismissal removes the tagged fragment, so the lookup returns null.
            waitFor { find() == null }
            assertNull(find())
        } finally {
            server.stop()
        }
    }
}
