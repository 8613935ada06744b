/*
 * Robolectric tests of the app start. Each test runs against a BackendStandIn server that serves a
 * private copy of stubs/backend/content, and a test may rewrite its api/tabbar.json first. A test
 * starts YLSplashActivity from an intent and polls the main looper until the splash has started
 * its next activity. It then builds that activity from the captured intent and checks its views
 * and the requests the server received. Signing in happens before the splash moves on, and the
 * server is stopped in a finally block.
 */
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
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseAuthentication
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowBuild

/**
 * The start: the splash, as the launcher starts it, asks the backend stand-in (serving
 * stubs/backend/content) for the tab bar of the build's activation code and opens the sign-in
 * screen; signed in, it opens the main screen, and that shows the tabs.
 * It prints the tab titles and saves the main screen as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YLSplashActivityTest {
    /**
     * Each test gets fresh folders, so rewriting tabbar.json never touches stubs/backend/content
     * or a later test.
     */
    @get:Rule val tmp = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Copies the stubs before starting, because the server serves the copy; the port is the app's
     * R.integer.api_port resource.
     */
    private fun startStandIn(): BackendStandIn {
        val content = tmp.newFolder()
        File("stubs/backend/content").copyRecursively(content)
        return BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
    }

    /**
     * 100 rounds with 50 ms pauses: about five seconds of pausing for the condition to hold.
     */
    private fun waitFor(condition: () -> Boolean) =
        waitForMainLooper(rounds = 100, pauseMs = 50, done = condition)

    @Test
    fun fromTheLauncherTheTabBarIsFetchedAndTheMainScreenShowsItsTabs() {
        val server = startStandIn()
        // Set before the splash starts, so that its first tab bar request already carries these
        // build values in its user agent.
        ShadowBuild.setManufacturer("samsung")
        ShadowBuild.setModel("SCV36")
        ShadowBuild.setId("MMB29K")
        try {
            // As the launcher starts it: no extras, the build's own activation code; nobody is signed in yet.
            val controller = Robolectric.buildActivity(YLSplashActivity::class.java, Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, YLSplashActivity::class.java)).setup()
            SignInScreen(controller).signIn("user01", "secret")
            val splash = controller.get()
            var next: Intent? = null
            // nextStartedActivity hands out each started intent only once, so the also block keeps
            // it in next on the round that first sees it.
            waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            assertTrue(server.received().any { it.path == "/api/tabbar" })
            // Its user agent names the device as manufacturer, model and build id.
            val agent = server.received().first { it.path == "/api/tabbar" }.header("User-Agent")
            // The header is the assertion message, so a failure prints the actual user agent.
            assertTrue(agent, agent!!.endsWith("; samsung SCV36 Build/MMB29K)"))
            assertEquals(YLMainActivity::class.java.name, next!!.component!!.className)

            val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
            val tabs = main.findViewById<LinearLayout>(R.id.tabbar)
            // More than one list row means the first tab's content has arrived; reading titles or
            // taking the screenshot before that would see an empty screen.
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
            // Dropping the first asked requests leaves only the requests the tab click caused.
            tabs.getChildAt(1).findViewById<View>(R.id.tab_button).performClick()
            waitFor { server.received().drop(asked).any { it.path == "/api/notification" } }
            // Repeats the awaited condition, so the test fails here if the wait ended without it.
            assertTrue(server.received().drop(asked).any { it.path == "/api/notification" })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aCodeLinkSwitchesToAnAppThatTheTabBarListsAndClearsTheNotificationLog() {
        // The activation code manager and its settings outlive an application: this test's app is theirs.
        for (owner in listOf(YLActivationCodeManager::class.java, YLDefaultManager::class.java)) {
            // Setting each class's static instance field to null makes the next getInstance create
            // a manager with this test's context.
            owner.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val content = tmp.newFolder()
        File("stubs/backend/content").copyRecursively(content)
        val tabbar = File(content, "api/tabbar.json")
        val own = tabbar.readText()
        // Prepends to the feed's fields a contributor whose uri carries code=OTHER; the inserted
        // text ends in a comma, so the existing fields still follow as valid JSON.
        tabbar.writeText(own.replaceFirst("{\"feed\": {", """{"feed": {"contributor": [{"name": "", "uri": "native://?code=OTHER"}],"""))
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        // Signed in up front, so every splash opened below goes on without a sign-in step.
        YLFirebaseAuthentication.signIn("user01", "secret") {}
        try {
            var next: Intent? = Intent(Intent.ACTION_MAIN).setClass(context, YLSplashActivity::class.java)
            fun open(intent: Intent): YLMainActivity {
                val splash = Robolectric.buildActivity(YLSplashActivity::class.java, intent).setup().get()
                // Cleared before each wait, so an intent captured on an earlier open cannot end
                // the wait at once.
                next = null
                waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
                assertEquals(YLMainActivity::class.java.name, next!!.component!!.className)
                return Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
            }
            // A link with a code restarts the splash with it and closes the main screen.
            fun follow(main: YLMainActivity, code: String): Intent {
                // An entry whose only link is the tab bar URL with a code query, which the router
                // takes as a switch to that code.
                val entry = YLGsonUtil.gson().fromJson("""{"title": "App", "link": [{"_href": "http://127.0.0.1:18765/api/tabbar?code=$code"}]}""",
                    YLCommonEntry::class.java)
                YLRouter.redirectToActivity(main, main.requestCacheObservable, entry)
                assertTrue(main.isFinishing)
                return shadowOf(main).nextStartedActivity.also {
                    assertEquals(YLSplashActivity::class.java.name, it.component!!.className)
                    assertEquals(code, it.getStringExtra("code"))
                }
            }
            // User agents of the tab bar requests made after the first from requests.
            fun agents(from: Int) = server.received().drop(from).filter { it.path == "/api/tabbar" }.map { it.header("User-Agent") }
            val demo = open(next!!)
            // One seeded notification row, so clearing the log shows as a count going from 1 to 0.
            YLNotificationLog(context).writableDatabase.use {
                it.execSQL("insert into notifications(entry, entry_id, updated_at) values (?, ?, ?)", arrayOf("{}", "n-1", "0"))
            }

            // OTHER is listed: stored, the log of the previous app cleared, the other app's tab bar asked for with it.
            tabbar.writeText(own.replace("\"Demo\"", "\"Other\""))
            // Marks the requests so far, so agents(asked) sees only the requests the switch made.
            var asked = server.received().size
            val other = open(follow(demo, "OTHER"))
            assertEquals("OTHER", YLActivationCodeManager.getInstance(context).activationCode)
            assertTrue(agents(asked).isNotEmpty())
            // The isNotEmpty check above matters because all() is true for an empty list.
            assertTrue(agents(asked).all { it!!.startsWith("YLApp/OTHER.") })
            YLNotificationLog(context).readableDatabase.use {
                it.rawQuery("select count(id) from notifications", null).use { c -> c.moveToFirst(); assertEquals(0, c.getInt(0)) }
            }

            // NONE is not listed by the current tab bar: the code stays OTHER.
            asked = server.received().size
            // The file was last written from own, the text read before the contributor was added,
            // so the current tab bar lists no code at all.
            open(follow(other, "NONE"))
            assertEquals("OTHER", YLActivationCodeManager.getInstance(context).activationCode)
            assertTrue(agents(asked).all { it!!.startsWith("YLApp/OTHER.") })
        } finally {
            // Clears the stored code so that OTHER does not reach the next test.
            YLActivationCodeManager.getInstance(context).clear()
            server.stop()
        }
    }

    @Test
    fun withWelcomePagesInTheTabBarTheSignedInSplashOpensThemWithItsIntent() {
        val content = tmp.newFolder()
        File("stubs/backend/content").copyRecursively(content)
        val tabbar = File(content, "api/tabbar.json")
        // Inserts a related text/html link at the start of the feed, the welcome page the splash
        // should open.
        tabbar.writeText(tabbar.readText().replaceFirst("{\"feed\": {",
            """{"feed": {"link": [{"_href": "http://127.0.0.1:18765/welcome.html", "_type": "text/html", "_rel": "related"}],"""))
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        YLFirebaseAuthentication.signIn("user01", "secret") {}
        try {
            // Both extras are set so the test can check that the splash forwards
            // notificationIdentifier to the welcome screen.
            val splash = Robolectric.buildActivity(YLSplashActivity::class.java,
                Intent(context, YLSplashActivity::class.java).putExtra("code", "demo")
                    .putExtra("notificationIdentifier", "n-1")).setup().get()
            var next: Intent? = null
            waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            // The sign-in check (signed in) hands on to the welcome pages, not the main screen.
            assertEquals(YLWelcomeActivity::class.java.name, next!!.component!!.className)
            assertEquals("n-1", next!!.getStringExtra("notificationIdentifier"))
            assertTrue(splash.isFinishing)
            val welcome = Robolectric.buildActivity(YLWelcomeActivity::class.java, next).setup().get()
            // Looked up on each call: the fragment and its WebView may not exist yet, and page()
            // is null until they do.
            fun page() = welcome.supportFragmentManager.findFragmentById(R.id.content_fragment)?.view?.findViewById<android.webkit.WebView>(R.id.webview)
            waitFor { page()?.let { shadowOf(it).lastLoadedUrl } != null }
            assertEquals("http://127.0.0.1:18765/welcome.html", shadowOf(page()!!).lastLoadedUrl)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aTabBarWithNoTabsOpensTheMainScreenWithoutTheBar() {
        val content = tmp.newFolder()
        File("stubs/backend/content").copyRecursively(content)
        // Replaces the whole tab bar with a feed whose entry array is empty.
        File(content, "api/tabbar.json").writeText("""{"feed": {"title": "Demo", "entry": []}}""")
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        YLFirebaseAuthentication.signIn("user01", "secret") {}
        try {
            val splash = Robolectric.buildActivity(YLSplashActivity::class.java,
                Intent(Intent.ACTION_MAIN).setClass(context, YLSplashActivity::class.java)).setup().get()
            var next: Intent? = null
            waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            assertEquals(YLMainActivity::class.java.name, next!!.component!!.className)

            val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
            val tabs = main.findViewById<LinearLayout>(R.id.tabbar)
            assertEquals(0, tabs.childCount)
            assertEquals(View.GONE, tabs.visibility)
        } finally {
            server.stop()
        }
    }

    private fun save(view: View, file: File) {
        // Drawing real pixels relies on the class's NATIVE graphics mode. The view must already
        // have a non-zero size, because createBitmap rejects a zero width or height. PNG is
        // lossless, so the quality of 100 has no effect.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
