/*
 * Checks which of a list of links WelcomeUseCase treats as welcome pages, and how addLoadedLink
 * records pages as seen through the application context. It also checks how the last argument of
 * filterUnloadedLinks chooses between unseen pages only and all of them.
 */
package li.yapp.sdk.features.introduction.domain.usecase

import android.content.Context
import li.yapp.sdk.model.gson.YLLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WelcomeUseCaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val useCase = WelcomeUseCase()

    /**
     * By default each link is a web link with rel related; each case overrides type or rel.
     */
    private fun link(href: String, type: String = "text/html", rel: String = "related") =
        YLLink().apply { _href = href; _type = type; _rel = rel }

    private fun List<YLLink>.hrefs() = map { it._href }

    @Test
    fun welcomePagesAreTheWebLinksNotYetShownAndViaPagesEveryTime() {
        // Of these seven links, the custom-scheme, relative, image and rel self ones are expected
        // to be left out, while the JSON alternate link is kept.
        val links = listOf(
            link("https://app.example/welcome/1"),
            link("https://app.example/welcome/2.json", type = "application/json", rel = "alternate"),
            link("https://app.example/welcome/terms", rel = "via"),
            link("ylapp://tab/1"),
            link("/welcome/relative"),
            link("https://app.example/logo.png", type = "image/png"),
            link("https://app.example/welcome/3", rel = "self")
        )
        val pages = listOf("https://app.example/welcome/1", "https://app.example/welcome/2.json", "https://app.example/welcome/terms")
        // With true, only pages not yet recorded are returned, in the links' order.
        assertEquals(pages, useCase.filterUnloadedLinks(context, links, true).hrefs())
        assertTrue(useCase.hasWelcome(context, links))

        // All three hrefs are recorded, yet the via link is still returned with true.
        pages.forEach { useCase.addLoadedLink(context, it) }
        assertEquals(listOf("https://app.example/welcome/terms"), useCase.filterUnloadedLinks(context, links, true).hrefs())
        // Shown again from the menu, every page comes back.
        assertEquals(pages, useCase.filterUnloadedLinks(context, links, false).hrefs())

        val withoutVia = links.filter { it._rel != "via" }
        // With the other pages recorded as shown, removing the via link leaves nothing that counts
        // as a welcome.
        assertFalse(useCase.hasWelcome(context, withoutVia))
    }
}
