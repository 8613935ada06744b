/*
 * Drives sign-in from the splash. serveTheApp copies the app's content into the backend and adds
 * an auth feed, and start() builds the splash and waits for the screen it launches. The first test
 * checks that the sign-in form takes its logo text from the auth feed, that it refuses an ID
 * without a password with an error dialog, and that a cancelled sign-in closes the splash. The
 * second test signs in first, opens the main screen, follows a logout link and checks that the
 * restarted splash now leads to sign-in.
 */
package li.yapp.sdk.features_y4c.auth.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import li.yapp.sdk.BackendStandInRule
import li.yapp.sdk.R
import li.yapp.sdk.SignInScreen
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseAuthentication
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.dialog.YLMessageDialog
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Sign-in at the start (`y4b_auth_enabled` is "1"; the sign-in module's stand-in signs in any ID and password). */
@RunWith(RobolectricTestRunner::class)
class YLAuthActivityTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 20, done = done)

    private fun serveTheApp() {
        // The content is copied from a path relative to the test's working directory, and this
        // must run before the splash starts so the backend has the app's content.
        File("stubs/backend/content").copyRecursively(backend.content)
        // The category's term is the logo text that the form shows.
        backend.serve("api/auth", """{"feed":{"id":"urn:auth","category":[{"_scheme":"appearance?logo-text","_term":"Members"}],
               "analytics":{"screen-name":"Sign-in","category":"auth"}}}""")
    }

    /** Starts the splash as [intent] asks and returns the splash and the next screen that it starts. */
    private fun start(intent: Intent): Pair<YLSplashActivity, Intent> {
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java, intent).setup().get()
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so it is kept the moment it appears.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return splash to next!!
    }

    @Test
    fun theStartShowsTheSignInScreenWithTheBackendsDesignWhichRefusesAnEmptyPassword() {
        serveTheApp()
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java, Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, YLSplashActivity::class.java)).setup()
        val form = SignInScreen(splash).form
        val logo = form.requireView().findViewById<TextView>(R.id.logo_text)
        assertEquals("Members", logo.text.toString())
        assertEquals(View.VISIBLE, logo.visibility)

        // An ID without a password is refused: the screen says so and stays.
        form.requireView().findViewById<EditText>(R.id.id_input).setText("user01")
        // Idling lets the text change reach the form before the button is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, form.requireView().findViewById<View>(R.id.login_button).isEnabled)
        // The disabled button cannot be clicked, so the login is called on the view model directly
        // to reach the refusal path.
        form.viewModel.onLoginClick()
        val activity = form.requireActivity()
        waitFor { activity.supportFragmentManager.fragments.any { it is YLMessageDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<YLMessageDialog>().single()
        val message = (dialog.dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!
        assertEquals(app.getString(R.string.auth_message_login_error), message.text.toString())
        // The refusal leaves the sign-in screen open.
        assertTrue(!activity.isFinishing)
        // Cancelling the screen closes the splash.
        shadowOf(splash.get()).receiveResult(Intent(app, YLAuthActivity::class.java), Activity.RESULT_CANCELED, null)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun theLogoutLinkSignsOutAndTheRestartedAppShowsTheSignInScreen() {
        serveTheApp()
        // The user is signed in beforehand, so the splash leads to the main screen.
        YLFirebaseAuthentication.signIn("user01", "secret") {}
        val (_, next) = start(Intent(app, YLSplashActivity::class.java))
        val main = Robolectric.buildActivity(YLMainActivity::class.java, next).setup().get()
        val entry = YLGsonUtil.gson().fromJson("""{"title": "Sign out", "link": [{"_href": "http://127.0.0.1:18765/api/action/logout"}]}""",
            YLCommonEntry::class.java)

        // The logout link restarts at the splash and finishes the main screen, as checked below.
        YLRouter.redirectToActivity(main, main.requestCacheObservable, entry)
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(YLSplashActivity::class.java.name, restart.component!!.className)
        assertTrue(main.isFinishing)
        // Starting the restart intent now leads to YLAuthActivity, because the user is signed out.
        val (_, signIn) = start(restart)
        assertEquals(YLAuthActivity::class.java.name, signIn.component!!.className)
    }
}
