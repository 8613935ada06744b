/*
 * Reports sign-in state, treating every user as signed in when the auth resource flag is off, and
 * otherwise delegating the sign-in check and sign-out to YLFirebaseAuthentication.
 */
package li.yapp.sdk.features_y4c.auth

import android.content.Context

import li.yapp.sdk.R
import li.yapp.sdk.features_y4c.auth.data.firebase.YLFirebaseAuthentication

class AuthenticationManager(
    private val context: Context
) {
    
    fun isAuthEnabled(): Boolean {
        val isEnabled = context.getString(R.string.y4b_auth_enabled)
        // Only the exact string "1" turns auth on; any other value turns it off.
        return isEnabled == "1"
    }

    fun isSignedIn(result: (Boolean) -> Unit) {
        if (isAuthEnabled().not()) {
            result.invoke(true)
            return
        }
        YLFirebaseAuthentication.isSignedIn(context, result)
    }

    fun signOut(result: (Boolean) -> Unit) {
        // Unlike isSignedIn, this skips the isAuthEnabled check.
        YLFirebaseAuthentication.signOut(result)
    }
}
