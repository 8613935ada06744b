/*
 * Serves a bio feed of five entries from a temporary folder through BackendStandIn and opens it in
 * YLFragmentBaseActivity from an entry JSON whose link points at that feed. The test polls the
 * main looper until the adapter holds four items and at least two rows are laid out. It then
 * checks each item's view type, the first two rows' contents and the query the server received.
 */
package li.yapp.sdk.features.freelayout

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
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

/** A free layout (bio) page as the router opens it: its feed from the backend stand-in becomes the page's cells. */
@RunWith(RobolectricTestRunner::class)
class YLBioFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theFeedBecomesItsCellsOfEachKind() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        // The port comes from the app's api_port resource, and the server answers a request path
        // with the file at that path under content.
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            File(content, "api/tab").mkdirs()
            // Five entries: a plain one, a search bar, one with a column-width category, a
            // carousel of two slides and a carousel whose only entry is empty.
            File(content, "api/tab/bio").writeText("""{"feed":{"id":"b1","title":"Bio","entry":[
                {"title":"Welcome","summary":"Hello"},
                {"cell_type":"search-bar","placeholder":"Search here"},
                {"title":"Left","category":[{"_scheme":"appearance?primary_column_width_fraction","_term":"0.4"}]},
                {"cell_type":"horizontal-scroll","entry":[{"title":"Slide 1"},{"title":"Slide 2"}]},
                {"cell_type":"horizontal-scroll","entry":[{}]}]}}""")
            // The link carries id=b1 as a query, and the server is asked for the path without it.
            val entry = """{"id":"e1","title":"Bio","link":[{"_href":"${server.url()}api/tab/bio?id=b1"}]}"""
            val intent = Intent(context, YLFragmentBaseActivity::class.java).putExtra("entry", entry)
            val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            var tries = 0
            // At most 1000 rounds with 10 ms sleeps. Four items are expected, not five, and two
            // laid-out rows are needed for the row checks below.
            while (tries++ < 1000 && !(list.adapter?.itemCount == 4 && list.childCount >= 2)) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // One more idle runs work posted by the last layout pass before the rows are read.
            shadowOf(Looper.getMainLooper()).idle()

            // A carousel with no valid entry is dropped; the others keep the feed's order.
            val adapter = list.adapter!!
            // The entry with the width category becomes cell_bio_divided, and the kept carousel is
            // cell_bio_carousel.
            assertEquals(listOf(R.layout.cell_bio_normal, R.layout.cell_bio_search_bar, R.layout.cell_bio_divided, R.layout.cell_bio_carousel),
                (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
            assertEquals("Welcome", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
            assertEquals("Search here", list.getChildAt(1).findViewById<EditText>(R.id.search).hint.toString())
            // single fails if the bio path was requested more than once.
            assertEquals("id=b1", server.received().single { it.path == "/api/tab/bio" }.query)
        } finally {
            server.stop()
        }
    }
}
