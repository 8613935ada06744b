/*
 * Takes the notifier from the Hilt application entry point, passes it two push messages, and reads
 * what was posted through the shadow notification manager. The message with empty text posts
 * nothing, and the other becomes one notification carrying the app name, the text, auto-cancel and
 * its id.
 */
package li.yapp.sdk.model

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import li.yapp.sdk.R
import li.yapp.sdk.di.ApplicationEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push message as the messaging service hands it on (its "id" and "message") becomes the
 * notification the user sees, through the app's notifier.
 */
@RunWith(RobolectricTestRunner::class)
class YLNotifierTest {

    @Test
    fun aPushMessageIsShownAsANotificationAndOneWithoutTextIsNot() {
        val context = RuntimeEnvironment.getApplication()
        val notifier = EntryPointAccessors.fromApplication(context, ApplicationEntryPoint::class.java).notifier()
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        notifier.notifyGCMMessage("41", "")
        // An empty message posts nothing.
        assertEquals(0, manager.allNotifications.size)

        notifier.notifyGCMMessage("42", "Sale today")
        // single() also proves that the empty message left nothing behind.
        val shown = manager.allNotifications.single()
        assertEquals(context.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Sale today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Masks out the other flags, so the check holds whatever else is set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags and Notification.FLAG_AUTO_CANCEL)
        // The id travels in the intent wrapped by the content PendingIntent.
        assertEquals("42", shadowOf(shown.contentIntent).savedIntent.getStringExtra("notificationIdentifier"))
    }
}
