package li.yapp.sdk.features.news.presentation.view

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.core.data.db.OrmaDatabase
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

/** The news (PR) search screen as the router starts it, and a PR detail page as the router opens it. */
@RunWith(RobolectricTestRunner::class)
class YLPrSearchActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 1000, pauseMs = 10, done = done)

    /**
     * Reads the title text of each laid-out row, top to bottom.
     */
    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun aSearchShowsItsResultsAndItsWordsComeBackAsHistoryNewestFirst() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            File(content, "api/tab/pr").mkdirs()
            File(content, "api/tab/pr/search").writeText("""{"feed":{"id":"s","title":"Found","entry":[
                {"title":"Green tea","content":{"_type":"image/png","_src":"${server.url()}img/1.png"},"link":[{"_href":"${server.url()}api/tab/pr?id=a1"}]},
                {"title":"Black tea","link":[{"_href":"${server.url()}api/tab/pr?id=a2"}]}]}}""")
            // The search url has an empty q; the screen fills in the typed word and keeps id, as
            // the query assertion below shows.
            val intent = Intent(context, YLPrSearchActivity::class.java)
                .putExtra(YLPrSearchActivity.EX_REQUEST_URL, "${server.url()}api/tab/pr/search?q=&id=p1")
            val activity = Robolectric.buildActivity(YLPrSearchActivity::class.java, intent).setup().get()
            val field = activity.findViewById<EditText>(R.id.search_bar_text)
            val list = activity.findViewById<RecyclerView>(R.id.result_list)
            // Types a word, fires the keyboard's search action and waits for two rows plus exactly
            // one request carrying that word, so it only completes for a word not searched before.
            val search = { word: String ->
                field.setText(word)
                field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                waitFor { list.childCount == 2 && server.received().count { it.path == "/api/tab/pr/search" && it.query.startsWith("q=$word") } == 1 }
            }

            search("tea")
            assertEquals(listOf("Green tea", "Black tea"), list.titles())
            assertEquals("2", activity.findViewById<TextView>(R.id.result_count).text.toString())
            assertEquals("q=tea&id=p1", server.received().first { it.path == "/api/tab/pr/search" }.query)
            search("green")

            // Focus on the search bar again: the history of this search url, the latest word first.
            val orma = OrmaDatabase.builder(context).build()
            // The history is written in the background; both words must be stored before the bar
            // is refocused.
            waitFor { orma.relationOfYLPrSearchHistory().toList().size == 2 }
            // Dropping focus first makes requestFocus a real focus change, which is what brings up
            // the history.
            field.clearFocus()
            field.requestFocus()
            waitFor { list.titles() == listOf("green", "tea") }
            assertEquals(listOf("green", "tea"), list.titles())

            // A word picked from the history is searched again; a result picked then goes back to the caller with its link.
            list.getChildAt(1).performClick()
            // Row 1 of the history was "tea", the older word, so the tea results come back.
            waitFor { list.titles() == listOf("Green tea", "Black tea") }
            assertEquals("tea", field.text.toString())
            // Two requests with q=tea: the first search and the one started from the history.
            assertEquals(2, server.received().count { it.path == "/api/tab/pr/search" && it.query == "q=tea&id=p1" })
            // Row 1 is now "Black tea"; the screen returns its link as EX_TRANSITION_URL.
            list.getChildAt(1).performClick()
            assertEquals("${server.url()}api/tab/pr?id=a2", shadowOf(activity).resultIntent.getStringExtra(YLPrSearchActivity.EX_TRANSITION_URL))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPrDetailPageBecomesItsCells() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            File(content, "api/tab").mkdirs()
            File(content, "api/tab/pr").writeText("""{"feed":{"id":"p1","title":"Press","entry":[
                {"title":"Launch","summary":"A new shop opens"},{"title":"Event","summary":"Summer fair"}]}}""")
            val entry = """{"id":"e1","title":"Press","link":[{"_href":"${server.url()}api/tab/pr?id=p1"}]}"""
            val intent = Intent(context, YLFragmentBaseActivity::class.java).putExtra("entry", entry)
            val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { list.childCount == 2 }
            assertEquals(listOf("Launch", "Event"), list.titles())
            // The query in the entry's link reaches the backend unchanged, in a single request.
            assertEquals("id=p1", server.received().single { it.path == "/api/tab/pr" }.query)
        } finally {
            server.stop()
        }
    }
}
