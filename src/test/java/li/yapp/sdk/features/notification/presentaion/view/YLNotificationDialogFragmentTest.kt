package li.yapp.sdk.features.notification.presentaion.view

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendStandIn
import com.google.firebase.messaging.RemoteMessage
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseAuthentication
import li.yapp.sdk.service.YLFirebaseMessagingService
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A push arriving through the app's messaging service while the main screen is shown: it is posted as a notification,
 * and its notification entry opens as one dialog, whose content follows the entry's link.
 */
@RunWith(RobolectricTestRunner::class)
class YLNotificationDialogFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 1000, pauseMs = 10, done = done)

    @Test
    fun aPushShowsItsEntryAsADialogWhoseContentOpensTheLink() {
        val context = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        // Starts from the shared stub content, then replaces its notification feed.
        File("stubs/backend/content").copyRecursively(content)
        // Entry 41 comes before 42, so the dialog has to pick its entry by the pushed id, not by
        // position.
        File(content, "api/notification.json").writeText("""{"feed":{"title":"News","entry":[
            {"id":"tag:app,2024:notification:41","title":"Other","summary":"Not this one","category":[{"_scheme":"http://yapp.li/ns/notification?type","_term":"info"}]},
            {"id":"tag:app,2024:notification:42","title":"Sale","summary":"Half price today","updated":"2024-02-01T10:00:00+09:00",
             "category":[{"_scheme":"http://yapp.li/ns/notification?type","_term":"info"}],
             "link":[{"_href":"https://example.com/sale"}]}]}}""")
        val server = BackendStandIn.start(context.resources.getInteger(R.integer.api_port), content)
        try {
            // Main screens of earlier tests in this process were never stopped: drop their receivers, which hold the
            // process-wide LocalBroadcastManager, so that only this test's main screen answers the push.
            LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
            // Signs in before the splash screen; the empty callback ignores the outcome.
            YLFirebaseAuthentication.signIn("user01", "secret") {}
            val splash = Robolectric.buildActivity(YLSplashActivity::class.java,
                Intent(context, YLSplashActivity::class.java).putExtra("code", "demo")).setup().get()
            var next: Intent? = null
            // Keeps the intent the splash screen starts next; the main screen is built from it so
            // it gets the extras the splash passed on.
            waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
            // Waits until the main screen has fetched the notification feed at least twice before
            // the push is delivered.
            waitFor { server.received().count { it.path == "/api/notification" } >= 2 }

            // The push as the messaging library hands it to the app's service: the extras of a data message with the
            // entry's number.
            Robolectric.buildService(YLFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(
                bundleOf("from" to "000000000000", "google.message_id" to "0:1", "id" to "42", "message" to "Half price today")))
            // Exactly one notification is posted, with the message as its text.
            val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            // The notification opens the splash screen with the pushed id as
            // notificationIdentifier.
            val opens = shadowOf(notification.contentIntent).savedIntent
            assertEquals(YLSplashActivity::class.java.name, opens.component?.className)
            assertEquals("42", opens.getStringExtra("notificationIdentifier"))

            val find = { main.supportFragmentManager.findFragmentByTag("NotificationDialogFragment") as YLNotificationDialogFragment? }
            var shown: YLNotificationDialogFragment? = null
            // True only when the same fragment instance, with a view, is found on two checks 500
            // ms apart: the first check stores it and fails, so a dialog that is replaced or
            // removed in between does not pass.
            waitFor { find().let { (it?.view != null && it === shown).also { _ -> shown = it; Thread.sleep(500) } } }
            // Exactly one dialog instance is attached to the main screen.
            assertEquals(1, main.supportFragmentManager.fragments.count { it is YLNotificationDialogFragment })
            val dialog = find()!!
            // Title and summary come from entry 42 of the feed.
            assertEquals("Sale", dialog.binding.title.text.toString())
            assertEquals("Half price today", dialog.binding.summary.text.toString())

            // Tapping the content dismisses the dialog and starts an activity whose data is the
            // entry's link.
            dialog.binding.content.performClick()
            waitFor { find() == null }
            assertNull(find())
            assertEquals("https://example.com/sale", shadowOf(main).nextStartedActivity.dataString)
        } finally {
            server.stop()
        }
    }
}
