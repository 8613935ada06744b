package splash.auth.callback

import android.content.Intent
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthActivity

/**
 * The splash screen's answer to the sign-in check. Not signed in: the sign-in screen opens (request
 * code 1000; the splash closes if it is cancelled, and checks again when it comes back). Signed
 * in: the welcome pages open when there are some not yet shown, else the main screen; both get the
 * splash's intent, so its link and notification reach the main screen, and the splash closes.
 */
class SignInCallback(
    private val activity: YLSplashActivity,
    private val hasWelcome: Boolean,
    private val intent: Intent
) : (Boolean) -> Unit {

    override fun invoke(isSignedIn: Boolean) {
        if (!isSignedIn) {
            // Returns without finishing, because the splash has to stay to receive the result of
            // request 1000.
            activity.startActivityForResult(Intent(activity, YLAuthActivity::class.java), 1000)
            return
        }
        val next = if (hasWelcome) {
            val links = (activity.application as YLApplication).tabbarJson.feed.link
            YLWelcomeActivity.createStartIntent(activity, links, skipLoadedLink = true).also {
                // Copied one by one, since the welcome intent is made from the links and not from
                // the splash's intent.
                it.data = intent.data
                intent.extras?.let { extras -> it.putExtras(extras) }
            }
        } else {
            YLSplashActivity.createMainActivityIntent(activity, intent, true)
        }
        activity.startActivity(next)
        // Finishes after starting the next screen, so back does not return to the splash.
        activity.finish()
    }
}
