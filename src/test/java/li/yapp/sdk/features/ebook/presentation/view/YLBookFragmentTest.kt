/*
 * Robolectric tests for the book shelf and book detail screens, run against the rule's server.
 * Each test opens YLFragmentBaseActivity with a fake entry for a path on that server. It then
 * polls the main looper until a fragment, found anywhere in the nested fragment tree, reaches the
 * expected state. The three cases are: a two-book shelf whose tapped book opens its detail, an
 * empty shelf, and a book needing a purchase whose read button shows an error dialog instead of
 * opening anything.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.time.Duration
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class YLBookFragmentTest {

    @get:Rule
    val backend = BackendStandInRule()
    private val server get() = backend.server
    private val content get() = backend.content
    /**
     * Cast to YLApplication so the purchase test can set tabbarJson on it.
     */
    private val app = RuntimeEnvironment.getApplication() as YLApplication

    /**
     * href is appended to server.url() as it stands, so callers pass it without a leading slash;
     * the summary is "About <title>", which the detail test checks.
     */
    private fun book(id: String, title: String, href: String) =
        """{"id": "$id", "title": "$title", "summary": "About $title", "link": [{"_href": "${server.url()}$href", "_type": "application/json"}]}"""

    private fun open(path: String): FragmentActivity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java,
        Intent(app, YLFragmentBaseActivity::class.java)
            .putExtra("entry", YLGsonUtil.gson().toJson(YLCommonEntry.makeFakeEntry(server.url() + path)))
    ).setup().get()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 200, pauseMs = 25, step = Duration.ofMillis(20), failure = "timed out", done = done)

    /**
     * Pre-order walk: each fragment comes before its children, so fragments nested inside other
     * fragments are found too.
     */
    private fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }

    /**
     * The first fragment of type T in that order, or null while none is attached yet.
     */
    private inline fun <reified T : Fragment> FragmentActivity.find(): T? = walk(supportFragmentManager.fragments).firstNotNullOfOrNull { it as? T }

    @Test
    fun theShelfListsItsBooksAndATappedBookOpensItsDetail() {
        backend.serve("api/tab/book.json", """{"feed": {"id": "shelf", "title": "Shelf", "entry": [
            ${book("b1", "Volume 1", "api/tab/book/1?id=1")}, ${book("b2", "Volume 2", "api/tab/book/2?id=2")}]}}""")
        // Book 2's detail feed, whose single entry links to the reader with sku b2.
        backend.serve("api/tab/book/2", """{"feed": {"id": "b2", "title": "Volume 2", "entry": [${book("b2", "Volume 2", "api/book/reader?sku=b2")}]}}""")
        val activity = open("api/tab/book")

        lateinit var list: ListView
        // Two books give 4 adapter items; the empty shelf test gets 2, so the list holds two items
        // besides one per book. The also keeps the list found during the wait for later use.
        waitFor { activity.find<YLBookFragment>()?.view?.findViewById<ListView>(R.id.list)?.also { list = it }?.adapter?.count == 4 }
        assertEquals(listOf("Volume 1", "Volume 2"), (0 until 2).map { (list.adapter.getItem(it) as YLBookSeriesCell).title })
        // The cover row holds one child per book.
        assertEquals(2, activity.find<YLBookFragment>()!!.requireView().findViewById<android.view.ViewGroup>(R.id.scroll_content).childCount)

        // Clicks position 1, the second book, whose link leads to the detail feed served above.
        list.performItemClick(list.getChildAt(1), 1, 1)
        waitFor { activity.find<YLBookDetailFragment>()?.view?.findViewById<TextView>(R.id.title)?.text == "Volume 2" }
        // The detail shows the book's summary as built by book().
        assertEquals("About Volume 2", activity.find<YLBookDetailFragment>()!!.requireView().findViewById<TextView>(R.id.summary).text)
    }

    @Test
    fun aShelfWithNoBooksShowsAnEmptyList() {
        backend.serve("api/tab/book.json", """{"feed": {"id": "shelf", "title": "Shelf", "entry": []}}""")
        val activity = open("api/tab/book")

        // The loaded shelf centres its (empty) row of covers: its padding is set once the feed is shown.
        waitFor { (activity.find<YLBookFragment>()?.view?.findViewById<android.view.ViewGroup>(R.id.scroll_content)?.paddingLeft ?: 0) > 0 }
        val view = activity.find<YLBookFragment>()!!.requireView()
        // An empty feed adds no covers, while the list still keeps its two extra items.
        assertEquals(0, view.findViewById<android.view.ViewGroup>(R.id.scroll_content).childCount)
        assertEquals(2, view.findViewById<ListView>(R.id.list).adapter.count)
    }

    @Test
    fun aBookThatMustBeBoughtStaysClosedWhileTheStoreAnswersUnpaid() {
        // The tabbar feed lists a contributor named book1 whose uri is the reader for that sku.
        backend.serve("api/tabbar.json", """{"feed": {"contributor": [{"name": "book1", "uri": "${server.url()}api/book/reader?sku=book1"}]}}""")
        // Reads back the file that serve wrote under content and sets it on the application before
        // the screen opens.
        app.tabbarJson = YLGsonUtil.gson().fromJson(File(content, "api/tabbar.json").readText(), YLTabbarJSON::class.java)
        // The book's entry links to api/purchase/book1, which this test never serves.
        backend.serve("api/tab/book/1", """{"feed": {"id": "b1", "title": "Volume 1", "entry": [${book("b1", "Volume 1", "api/purchase/book1")}]}}""")
        val activity = open("api/tab/book/1?id=1")

        waitFor { activity.find<YLBookDetailFragment>()?.view?.findViewById<TextView>(R.id.title)?.text == "Volume 1" }
        activity.find<YLBookDetailFragment>()!!.requireView().findViewById<android.view.View>(R.id.read_button).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }

        // The dialog must carry this exact message, and no activity may be started, so the reader
        // stays closed.
        assertEquals("購入ができない、または購入が完了しませんでした", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
