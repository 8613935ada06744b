package li.yapp.sdk

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthActivity
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The sign-in screen that the [splash] starts for its result (request code 1000) when nobody is signed in, made
 * from that intent, with its [form] once the design of `api/auth` has loaded.
 */
class SignInScreen(private val splash: ActivityController<YLSplashActivity>) {
    private val request: Intent
    val form: YLAuthFragment

    init {
        // Up to 500 rounds of 20 ms pauses, about 10 s, for the splash to ask for the sign-in
        // screen.
        waitForMainLooper(rounds = 500, pauseMs = 20, failure = "no sign-in screen") {
            shadowOf(splash.get()).peekNextStartedActivityForResult() != null
        }
        val started = shadowOf(splash.get()).nextStartedActivityForResult
        assertEquals(YLAuthActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1000, started.requestCode)
        shadowOf(splash.get()).nextStartedActivity
        request = started.intent
        // Built from the intent the splash started, so the screen gets exactly what the splash
        // gave it.
        val activity = Robolectric.buildActivity(YLAuthActivity::class.java, request).setup().get()
        form = activity.supportFragmentManager.findFragmentById(R.id.login) as YLAuthFragment
        // No failure message: a design that never loads is left for the test's own checks to find.
        waitForMainLooper(rounds = 500, pauseMs = 20) { form.viewModel.data != null }
    }

    /** Types [id] and [password] and taps the button; the screen's result goes back to the splash, which resumes. */
    fun signIn(id: String, password: String) {
        val view = form.requireView()
        view.findViewById<EditText>(R.id.id_input).setText(id)
        view.findViewById<EditText>(R.id.password_input).setText(password)
        // Lets the text changes reach the form before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.login_button).performClick()
        val activity = form.requireActivity()
        waitForMainLooper(rounds = 500, pauseMs = 20, failure = "the sign-in screen stays") { activity.isFinishing }
        // The sign-in screen's result code goes back to the splash with the request intent and no
        // data.
        shadowOf(splash.get()).receiveResult(request, shadowOf(activity).resultCode, null)
        // Pausing and resuming gives the splash the onResume in which it checks sign-in again.
        splash.pause().resume()
    }
}
