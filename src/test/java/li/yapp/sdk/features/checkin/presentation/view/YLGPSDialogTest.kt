/*
 * Shows YLGPSDialog on a bare FragmentActivity with fine location already granted and records what
 * its two listeners report. Showing the dialog must display the text given to newInstance and
 * report the permission as granted=true. Clicking the cancel button must then report the close,
 * after the permission event.
 */
package li.yapp.sdk.features.checkin.presentation.view

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The check-in's search dialog: it reports the location permission and tells when it closes. */
@RunWith(RobolectricTestRunner::class)
class YLGPSDialogTest {

    @Test
    fun withLocationPermissionTheSearchStartsAndCancelReportsTheClose() {
        // Granted before the dialog is shown, so the permission listener is expected to report
        // true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val events = mutableListOf<String>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = YLGPSDialog.newInstance("Searching").apply {
            requestPermissionListener = object : YLGPSDialog.OnRequestPermissionListener {
                override fun onRequestPermissionFinished(isPermissionGranted: Boolean) {
                    events.add("granted=$isPermissionGranted")
                }
            }
            dialogCloseListener = object : YLGPSDialog.OnDialogCloseListener {
                override fun onDialogClosed() {
                    events.add("closed")
                }
            }
        }
        dialog.show(activity.supportFragmentManager, "gps")
        // Runs queued main-thread work so the dialog is created and its permission result has been
        // reported.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Searching", dialog.requireDialog().findViewById<TextView>(R.id.content_text).text.toString())
        assertEquals(listOf("granted=true"), events)
        dialog.requireDialog().findViewById<TextView>(R.id.cancel_button).performClick()
        // The close is only checked after the main looper runs the work queued by the click.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("granted=true", "closed"), events)
    }
}
