/*
 * Robolectric test for the favorites list. The feed is written directly as a file under the
 * server's content, so the test can rewrite it between loads. The test opens the list and waits
 * for the entry's title. It then clicks the entry's toolbar button to delete the favorite and
 * again to save it, checking each request body, the ids stored on the device, and that the list
 * reloads.
 */
package li.yapp.sdk.features.favorite.presentation

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.awaitOnMainLooper
import li.yapp.sdk.R
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class YLFavoriteFragmentTest {
    @get:Rule
    val backend = BackendStandInRule()
    private val server get() = backend.server
    private val content get() = backend.content

    private val app = RuntimeEnvironment.getApplication()

    private fun <T> await(what: String, get: () -> T?): T =
        awaitOnMainLooper(rounds = 200, pauseMs = 20, step = Duration.ofMillis(100), get = get) ?: throw AssertionError("no $what")

    /**
     * Unlike the coupon test's version, this one does not skip hidden views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The entry ids currently stored in the favorite table.
     */
    private fun stored() = YLFavoriteLocalDataSource(OrmaDatabase.builder(app).build()).selectAll().blockingGet().map { it.entryId }

    /**
     * The body of the newest request to /api/favorite with that method, waited for until one
     * exists.
     */
    private fun sent(method: String) = await("$method /api/favorite") {
        server.received().lastOrNull { it.method == method && it.path == "/api/favorite" }?.body
    }

    @Test
    fun listedFavoriteIsDeletedAndSavedAgainThroughItsButton() {
        val base = server.url().trimEnd('/')
        val feed = File(content, "api/tab/favorite").apply { parentFile!!.mkdirs() }
        // Rewrites the whole feed, so later loads see only the entries passed in.
        fun serve(entries: String) = feed.writeText("""{"feed":{"id":"fav","title":"Favorites","updated":"2024-01-01T00:00:00+09:00","entry":[$entries]}}""")
        // The entry's toolbar item links to the favorite action for e1; it becomes the button
        // clicked below.
        serve("""{"id":"e1","title":"Ten off","summary":"Coupon","link":[{"_href":"$base/api/tab/coupon/c1?id=c1"}],
               "toolbar":[{"content":{"_src":"$base/static/like.png"},"link":[{"_href":"native:/action/favorite?id=e1"}]}]}""")
        val intent = Intent(app, YLFragmentBaseActivity::class.java)
            .putExtra("NO_NAVIGATION_BAR", "1")
            .putExtra("entry", """{"link":[{"_href":"$base/api/tab/favorite","_title":"Favorites"}]}""")
        val activity = Robolectric.buildActivity(YLFragmentBaseActivity::class.java, intent).setup().get()
        val root = activity.window.decorView

        await("listed favorite") { texts(root).takeIf { "Ten off" in it } }
        // a listed entry is kept as a favorite on the device
        assertEquals(listOf("e1"), stored())

        // the backend forgets a deleted favorite; the list reloads without it
        serve("")
        // The first child of the toolbar row is the button built from the entry's single toolbar
        // item.
        val button = root.findViewById<LinearLayout>(R.id.favorite_toolbar).getChildAt(0)
        button.performClick()
        assertEquals("id=e1", sent("DELETE"))
        await("emptied list") { texts(root).takeIf { "Ten off" !in it } }
        // The stored favorite is removed along with the request.
        assertEquals(emptyList<String>(), stored())

        // GETs of the feed counted so far, so a new reload can be told apart from earlier loads.
        val reloads = server.received().count { it.method == "GET" && it.path == "/api/tab/favorite" }
        button.performClick()
        // The second click saves the favorite again with the same id in the body.
        assertEquals("id=e1", sent("POST"))
        assertEquals(listOf("e1"), stored())
        // the saved favorite reloads the list (its answer comes before the stand-in stops)
        await("reloaded list") { (server.received().count { it.method == "GET" && it.path == "/api/tab/favorite" } > reloads).takeIf { it } }
    }
}
