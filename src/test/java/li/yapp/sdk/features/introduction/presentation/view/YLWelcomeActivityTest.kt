/*
 * Starts YLWelcomeActivity with four links, two web pages followed by two JSON ones, and walks
 * through them. The web pages load one after another in YLWelcomeWebFragment, and native:next
 * passed to its WebViewClient moves on. YLLegalFragment and then YLCustomDetailFragment follow
 * through moveNextScreen, and the last call finishes the activity and starts YLMainActivity. The
 * JSON documents are served by BackendStandIn from a temporary folder. Each step waits on the main
 * looper until the expected fragment sits in content_fragment.
 */
package li.yapp.sdk.features.introduction.presentation.view

import android.webkit.WebView
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.waitForMainLooper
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
import java.io.File

/** The welcome pages: web pages one after another, then the app's own screens (one a web page of its API), then the app; each shown page is kept as seen. */
@RunWith(RobolectricTestRunner::class)
class YLWelcomeActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    /**
     * Every link is related; only href and type vary.
     */
    private fun link(href: String, type: String) = YLLink().apply { _href = href; _type = type; _rel = "related" }

    @Test
    fun theWelcomePagesAreShownInTurnThenTheAppStarts() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api/tab").mkdirs()
        File(content, "api/tab/legal").writeText("""{"feed":{"id":"urn:legal","rights":"(c) Shop","entry":[]}}""")
        File(content, "api/tab/custom").mkdirs()
        // The custom feed's own link names the web page the detail fragment must load.
        File(content, "api/tab/custom/intro").writeText("""{"feed":{"title":"Intro","link":[{"_href":"http://127.0.0.1:18765/intro.html","_type":"text/html"}]}}""")
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val links = listOf(
                link("http://127.0.0.1:18765/welcome/1.html", "text/html"),
                link("http://127.0.0.1:18765/welcome/2.html", "text/html"),
                link("http://127.0.0.1:18765/api/tab/legal", "application/json"),
                link("http://127.0.0.1:18765/api/tab/custom/intro", "application/json")
            )
            // createStartIntent carries the links into the activity.
            val activity = Robolectric.buildActivity(YLWelcomeActivity::class.java, YLWelcomeActivity.createStartIntent(app, links)).setup().get()
            // Null until the web fragment and its WebView exist, so waitFor can poll it.
            fun web() = (activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as? YLWelcomeWebFragment)?.view?.findViewById<WebView>(R.id.webview)
            // Waits until a URL has been handed to the WebView, which Robolectric's shadow records
            // without fetching it.
            waitFor { web()?.let { shadowOf(it).lastLoadedUrl } != null }
            val page = web()!!
            assertEquals("http://127.0.0.1:18765/welcome/1.html", shadowOf(page).lastLoadedUrl)

            // The page's "next" link, then its last page's one.
            shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "native:next")
            assertEquals("http://127.0.0.1:18765/welcome/2.html", shadowOf(page).lastLoadedUrl)
            shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "native:next")
            // After the last web page, native:next goes on to the legal screen of the first JSON
            // link.
            waitFor { (activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as? YLLegalFragment)?.isResumed == true }

            // A web page of the app's API: its document names the page shown.
            activity.moveNextScreen()
            fun custom() = (activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as? YLCustomDetailFragment)?.view?.findViewById<WebView>(R.id.webview)
            waitFor { custom()?.let { shadowOf(it).lastLoadedUrl } != null }
            // The loaded URL is the one named in the custom feed, not the link given to the
            // activity.
            assertEquals("http://127.0.0.1:18765/intro.html", shadowOf(custom()!!).lastLoadedUrl)

            activity.moveNextScreen()
            assertTrue(activity.isFinishing)
            assertEquals(YLMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            // A fresh WelcomeUseCase finds every link recorded as shown, so the record outlives
            // the activity.
            assertEquals(emptyList<YLLink>(), WelcomeUseCase().filterUnloadedLinks(app, links, true))
        } finally {
            server.stop()
        }
    }
}
