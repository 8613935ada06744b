package li.yapp.sdk.features_y4c.auth.presentation.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendStandIn
import li.yapp.sdk.R
import li.yapp.sdk.view.dialog.YLMessageDialog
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

@RunWith(RobolectricTestRunner::class)
class YLAuthActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    @Test
    fun theScreenShowsTheBackendsDesignRefusesAnEmptyPasswordAndSignsIn() {
        val app = RuntimeEnvironment.getApplication()
        val content = tmp.newFolder()
        File(content, "api").mkdirs()
        File(content, "api/auth").writeText(
            """{"feed":{"id":"urn:auth","category":[{"_scheme":"appearance?logo-text","_term":"Members"}],
               "analytics":{"screen-name":"Sign-in","category":"auth"}}}"""
        )
        val server = BackendStandIn.start(app.resources.getInteger(R.integer.api_port), content)
        try {
            val activity = Robolectric.buildActivity(YLAuthActivity::class.java).setup().get()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.login) as YLAuthFragment
            val viewModel = fragment.viewModel
            waitFor { viewModel.data != null }
            val logo = fragment.requireView().findViewById<TextView>(R.id.logo_text)
            assertEquals("Members", logo.text.toString())
            assertEquals(View.VISIBLE, logo.visibility)

            viewModel.inputId.value = "user01"
            viewModel.inputPassword.value = ""
            assertEquals(false, fragment.requireView().findViewById<View>(R.id.login_button).isEnabled)
            viewModel.onLoginClick()
            waitFor { activity.supportFragmentManager.fragments.any { it is YLMessageDialog } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<YLMessageDialog>().single()
            val message = (dialog.dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!
            assertEquals(app.getString(R.string.auth_message_login_error), message.text.toString())
            assertTrue(!activity.isFinishing)

            viewModel.inputPassword.value = "secret"
            fragment.requireView().findViewById<View>(R.id.login_button).performClick()
            waitFor { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals(listOf("/api/auth"), server.received().filter { it.method == "GET" }.map { it.path }.distinct())
        } finally {
            server.stop()
        }
    }
}
