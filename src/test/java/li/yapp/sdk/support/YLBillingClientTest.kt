package li.yapp.sdk.support

import android.content.Intent
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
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
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class YLBillingClientTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    @Test
    fun aPaidItemStaysClosedWithoutAStore() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        val content = tmp.newFolder()
        File(content, "api").mkdirs()
        File(content, "api/tabbar").writeText(
            """{"feed":{"contributor":[{"name":"premium","uri":"http://127.0.0.1:18765/api/tab/paid"}],"entry":[]}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            // The tabbar must be loaded before the activity is built. waitFor gives it up to 500
            // rounds of 20 ms.
            app.getAndSetupTabbarJSON {}
            waitFor { app.tabbarJson != null }
            val activity = Robolectric.buildActivity(
                YLFragmentBaseActivity::class.java, Intent().putExtra("NO_NAVIGATION_BAR", "1")
            ).setup().get()
            val entry = YLGsonUtil.gson().fromJson(
                """{"title":"有料","link":[{"_href":"http://127.0.0.1:18765/api/purchase/Premium"}]}""",
                YLCommonEntry::class.java
            )

            // The host screen has no entry of its own (it starts the app again): only what the purchase starts counts.
            while (shadowOf(activity).nextStartedActivity != null) Unit
            // Nothing exists to buy from, so following the purchase link must end in the
            // not-purchased dialog.
            YLRouter.redirectToActivity(activity, activity.requestCacheObservable, entry)
            waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }

            val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals("未購入", dialog.title)
            assertEquals("購入ができない、または購入が完了しませんでした", dialog.message)
            // Neither a started screen nor any request for a purchase path may follow the failed
            // purchase.
            assertNull(shadowOf(activity).nextStartedActivity)
            assertTrue(server.received().none { "purchase" in it.path })
        } finally {
            server.stop()
        }
    }
}
