package li.yapp.sdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import backend.BackendStandIn
import java.io.File
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the splash with an activation code asks the backend stand-in (serving
 * stubs/backend/content) for the tab bar, opens the main screen, and that shows the tabs.
 * It prints the tab titles and saves the main screen as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YLSplashActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun startStandIn(): BackendStandIn {
        val content = tmp.newFolder()
        File("stubs/backend/content").copyRecursively(content)
        return BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
    }

    private fun waitFor(condition: () -> Boolean) =
        waitForMainLooper(rounds = 100, pauseMs = 50, done = condition)

    @Test
    fun withACodeTheTabBarIsFetchedAndTheMainScreenShowsItsTabs() {
        val server = startStandIn()
        try {
            val splash = Robolectric.buildActivity(YLSplashActivity::class.java,
                Intent(context, YLSplashActivity::class.java).putExtra("code", "demo")).setup().get()
            var next: Intent? = null
            waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            assertTrue(server.received().any { it.path == "/api/tabbar" })
            assertEquals(YLMainActivity::class.java.name, next!!.component!!.className)

            val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
            val tabs = main.findViewById<LinearLayout>(R.id.tabbar)
            waitFor { (main.findViewById<ListView>(R.id.list)?.childCount ?: 0) > 1 }
            val titles = (0 until tabs.childCount).map {
                tabs.getChildAt(it).findViewById<TextView>(R.id.tab_title).text.toString()
            }
            println("tabs: $titles")
            assertEquals(listOf("Legal", "News"), titles)
            save(main.window.decorView, File("target/start.png"))

            // The first tab shows the legal list of its link's document.
            val list = main.findViewById<ListView>(R.id.list)
            assertEquals("Terms of use", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
            // Its row follows the entry's web link through the router: out to a browser.
            list.performItemClick(list.getChildAt(0), 0, 0)
            val view = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals("http://127.0.0.1:18765/legal/terms.html", view.dataString)

            // The second tab's link opens its own screen, which asks for its list.
            val asked = server.received().size
            tabs.getChildAt(1).findViewById<View>(R.id.tab_button).performClick()
            waitFor { server.received().drop(asked).any { it.path == "/api/notification" } }
            assertTrue(server.received().drop(asked).any { it.path == "/api/notification" })
        } finally {
            server.stop()
        }
    }

    @Test
    fun withoutACodeTheSplashStaysAndAsksNothing() {
        val server = startStandIn()
        try {
            val splash = Robolectric.buildActivity(YLSplashActivity::class.java).setup().get()
            waitFor { false }
            assertNull(shadowOf(splash).nextStartedActivity)
            assertTrue(server.received().none { it.path == "/api/tabbar" })
        } finally {
            server.stop()
        }
    }

    @Test
    fun withWelcomePagesInTheTabBarTheSignedInSplashOpensThemWithItsIntent() {
        val content = tmp.newFolder()
        File("stubs/backend/content").copyRecursively(content)
        val tabbar = File(content, "api/tabbar.json")
        tabbar.writeText(tabbar.readText().replaceFirst("{\"feed\": {",
            """{"feed": {"link": [{"_href": "http://127.0.0.1:18765/welcome.html", "_type": "text/html", "_rel": "related"}],"""))
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            val splash = Robolectric.buildActivity(YLSplashActivity::class.java,
                Intent(context, YLSplashActivity::class.java).putExtra("code", "demo")
                    .putExtra("notificationIdentifier", "n-1")).setup().get()
            var next: Intent? = null
            waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            // The sign-in check (no sign-in module: signed in) hands on to the welcome pages, not the main screen.
            assertEquals(YLWelcomeActivity::class.java.name, next!!.component!!.className)
            assertEquals("n-1", next!!.getStringExtra("notificationIdentifier"))
            assertTrue(splash.isFinishing)
            val welcome = Robolectric.buildActivity(YLWelcomeActivity::class.java, next).setup().get()
            fun page() = welcome.supportFragmentManager.findFragmentById(R.id.content_fragment)?.view?.findViewById<android.webkit.WebView>(R.id.webview)
            waitFor { page()?.let { shadowOf(it).lastLoadedUrl } != null }
            assertEquals("http://127.0.0.1:18765/welcome.html", shadowOf(page()!!).lastLoadedUrl)
        } finally {
            server.stop()
        }
    }

    private fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
