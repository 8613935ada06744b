package li.yapp.sdk.analytics

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.data.db.OrmaDatabase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The analytics singletons (YLAnalytics, its send lock, WorkManager) keep the first application of
 * the process: the test runs in a sandbox of its own (its looper mode) with the main looper running.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class YLYappliAnalyticsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aTrackedScreenIsQueuedAndPostedToTheAnalyticsApi() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        // A device names the app's process after its package; Robolectric leaves the name out once the manifest has
        // <meta-data>, and WorkManager would take the process for a secondary one that runs no work.
        app.applicationInfo.processName = app.packageName
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), tmp.newFolder())
        try {
            // The upload waits for a validated network, as a device online has.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            // Without INTERNET and VALIDATED on the active network, the upload work would never
            // start.
            shadowOf(connectivity).setNetworkCapabilities(
                connectivity.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also {
                    shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                }
            )
            // A non-ASCII name checks that the text comes through the JSON body unchanged.
            YLAnalytics.sendScreenTrackingForBookReader(app, "本を読む", "urn:book:1")

            // One 20 s deadline covers both waits below.
            val deadline = System.currentTimeMillis() + 20_000
            // Plain sleeps are enough: in this looper mode the main looper runs on its own thread.
            while (server.received().none { it.path == "/tracking" } && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }
            // single also fails if the row was uploaded twice.
            val sent = server.received().single { it.path == "/tracking" }
            assertEquals("POST", sent.method)
            val body = JSONObject(sent.body)
            assertEquals("Android", body.getString("os"))
            // data is a JSON string inside the body and is parsed a second time.
            val data = JSONObject(body.getString("data"))
            assertEquals("本を読む", data.getString("screen_name"))
            assertEquals("urn:book:1", data.getString("screen_name_id"))

            // The sent row is deleted once the upload succeeds, so no later upload sends it again.
            val works = { WorkManager.getInstance(app).getWorkInfosByTag(YLYappliAnalytics.Worker::class.java.name).get() }
            while (!works().all { it.state.isFinished } && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }
            // Exactly one work item is queued under the Worker's tag.
            assertEquals(WorkInfo.State.SUCCEEDED, works().single().state)
            // A database built afresh reads the same stored rows as the app.
            assertTrue(OrmaDatabase.builder(app).build().selectFromYLYappliAnalyticsData().isEmpty)
        } finally {
            server.stop()
        }
    }
}
