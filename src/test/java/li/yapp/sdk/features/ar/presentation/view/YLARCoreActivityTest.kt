/*
 * Drives one path from a legal tab to the AR screen, with the feed served through
 * BackendStandInRule and the camera permission granted. YLFragmentBaseActivity is opened with an
 * entry linking to the legal tab, and the test waits for its list to fill. The first row is
 * clicked, and the started YLARCoreActivity intent is reused to launch that screen. After the main
 * looper runs, any dialog found must show no message text, and ARCore's install activity must be
 * the next one started.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.R
import li.yapp.sdk.all
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLARCoreActivityTest {
    @get:Rule
    val backend = BackendStandInRule()

    /** A row opens the AR screen, which gets as far as ARCore's own check: no ARCore app here, so ARCore asks for its install. */
    @Test
    fun aRowOpensTheArScreenWhichAsksForArCoresInstall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The legal feed has one entry whose link is the AR tab path on the local port; the wait
        // below expects the list adapter to reach a count of 2 for this feed.
        backend.serve("api/tab/legal", """{"feed":{"id":"urn:legal","entry":[{"title":"AR","link":[{"_href":"http://127.0.0.1:18765/api/tab/ar"}]}]}}""")
        // NO_NAVIGATION_BAR and entry are passed as extras; entry is JSON whose link names the
        // legal tab URL and title.
        val entry = """{"link":[{"_href":"http://127.0.0.1:18765/api/tab/legal","_title":"Legal"}]}"""
        val activity = Robolectric.buildActivity(
            YLFragmentBaseActivity::class.java,
            Intent().putExtra("NO_NAVIGATION_BAR", "1").putExtra("entry", entry)
        ).setup().get()
        // Searches all fragments for the legal fragment's list; the result is null until that
        // fragment and its view exist.
        fun rows() = activity.supportFragmentManager.all().filterIsInstance<YLLegalFragment>().firstOrNull()?.view?.findViewById<ListView>(R.id.list)
        // The feed loads asynchronously, so the main looper is polled up to 400 rounds, 25 ms
        // apart, until the adapter reports two rows.
        waitForMainLooper(rounds = 400, pauseMs = 25) { rows()?.adapter?.count == 2 }
        val rows = rows()!!
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
        // The row's click is expected to start the next screen for a result; its intent is taken
        // from the shadow.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(YLARCoreActivity::class.java.name, started.component!!.className)

        val ar = Robolectric.buildActivity(YLARCoreActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val message = ar.supportFragmentManager.all().filterIsInstance<DialogFragment>().firstOrNull()
        // Any dialog present must have no message text.
        assertEquals(null, message?.dialog?.findViewById<TextView>(android.R.id.message)?.text)
        assertEquals("com.google.ar.core.InstallActivity", shadowOf(ar).nextStartedActivity.component!!.className)
    }
}
