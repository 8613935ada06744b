package li.yapp.sdk.util

import li.yapp.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLUriTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The app's own API origin, built from resources the same way the checked URLs must be.
     */
    private val api = "http://" + context.getString(R.string.api_host) + ":" + context.resources.getInteger(R.integer.api_port)

    private fun uri(url: String) = YLUri(context, url)

    @Test
    fun theApiHostAndThePlatformsHostsAreTheAppsOwn() {
        val action = uri("$api/api/action/registration/ok")
        // A path under /api/action makes the API host count as API, action and the platform at
        // once.
        assertTrue(action.isApiHost && action.isYappli && action.isApi && action.isAction)
        assertEquals(listOf("api", "action", "registration", "ok"), action.httpUrl!!.pathSegments)
        assertFalse(action.isExceptionHost)

        // The asset host counts as the platform and as an exception host, but not as the API. The
        // filename is the last path segment.
        val asset = uri("https://cdn.platform.example/asset/a.png")
        assertTrue(asset.isYappli && asset.isYappliAsset && asset.isExceptionHost)
        assertEquals("a.png", asset.yappliAssetFilename)
        assertFalse(asset.isApiHost || asset.isApi)

        // A host that only ends in the same letters, without the dot, is not the platform's. Nor
        // is another host with the same path, or a non-HTTP scheme.
        for (other in listOf("https://example.com/api/action/x", "https://evilplatform.example/api/", "native:///tab/custom")) {
            assertFalse(other, uri(other).isYappli || uri(other).isAction)
        }
        assertFalse(uri("native:///tab/custom").isHttpOrHttps)
        assertNull(uri("native:///tab/custom").httpUrl)
    }

    @Test
    fun sameOriginAndPathIgnoresQueryAndFragmentOnly() {
        val saved = uri("https://shop.example.com/login?next=1")
        assertTrue(saved.isSameOriginAndPathOnAccountType("https://shop.example.com/login#form"))
        assertFalse(saved.isSameOriginAndPathOnAccountType("http://shop.example.com/login"))
        assertFalse(saved.isSameOriginAndPathOnAccountType("https://shop.example.com:8443/login"))
        assertFalse(saved.isSameOriginAndPathOnAccountType("https://shop.example.com/login/2"))
        assertFalse(saved.isSameOriginAndPathOnAccountType("not a url"))
    }
}
