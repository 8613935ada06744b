package li.yapp.firebase

import android.content.Context
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseAuthentication
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseResponse

/**
 * Plain stand-in for the optional sign-in module (Firebase Authentication, a separate product that
 * is not rebuilt here), loaded by name by [YLFirebaseAuthentication]. It holds no accounts and sends
 * nothing: the user is signed out until [signIn] is called, with any ID and password, and signed in
 * after it until [signOut]. The state is kept in the app's preferences, so a restart still sees it.
 * The password-reset call answers success (the base class's answer).
 */
class YLFirebaseAuthenticationModule : YLFirebaseAuthentication() {

    private val preferences
        get() = YLApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun isSignedIn(context: Context, result: (Boolean) -> Unit) {
        result(preferences.getBoolean(SIGNED_IN, false))
    }

    override fun signIn(email: String, password: String, callback: (YLFirebaseResponse) -> Unit) {
        preferences.edit().putBoolean(SIGNED_IN, true).apply()
        callback(YLFirebaseResponse.Success)
    }

    override fun signOut(result: (Boolean) -> Unit) {
        preferences.edit().putBoolean(SIGNED_IN, false).apply()
        result(true)
    }

    private companion object {
        const val PREFERENCES = "sign_in_stand_in"
        const val SIGNED_IN = "signed_in"
    }
}
