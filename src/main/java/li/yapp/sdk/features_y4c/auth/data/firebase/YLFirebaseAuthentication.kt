/*
 * Sends sign-in, sign-out, sign-in status and password-reset calls to one shared instance. That
 * instance is a subclass loaded by reflection when it is present, otherwise this base class. The
 * base class answers each call at once with true or Success.
 */
package li.yapp.sdk.features_y4c.auth.data.firebase

import android.content.Context
import kotlin.reflect.full.primaryConstructor

open class YLFirebaseAuthentication {

	/**
	 * The base version reports signed in without checking anything. Subclasses override these
	 * methods to do the real work.
	 */
	open fun isSignedIn(context: Context, result: (Boolean) -> Unit) {
		debug { "[isSignedIn] context=$context" }
		return result(true)
	}

	open fun signIn(email: String, password: String, callback: (YLFirebaseResponse) -> Unit) {
		return callback(YLFirebaseResponse.Success)
	}

	open fun signOut(result: (Boolean) -> Unit) {
		return result(true)
	}

	open fun sendPasswordResetEmail(email: String, callback: (YLFirebaseResponse) -> Unit) {
		return callback(YLFirebaseResponse.Success)
	}

	companion object {
		val TAG = YLFirebaseAuthentication::class.simpleName

		private var instance: YLFirebaseAuthentication? = null

		// Uses the Firebase module implementation when it is on the classpath, else this no-op default.
		private fun getInstance(): YLFirebaseAuthentication {
			// Whatever is chosen, the fallback included, is stored in instance, so later calls
			// skip the reflective lookup.
			return instance ?: try {
				// A missing class throws and lands in catch. A class with no primary constructor,
				// or one that is not a subclass, yields the base default.
				Class.forName("li.yapp.firebase.YLFirebaseAuthenticationModule").let {
					it.kotlin.primaryConstructor?.call() as? YLFirebaseAuthentication
						?: YLFirebaseAuthentication()
				}
			} catch (e: Exception) {
				YLFirebaseAuthentication()
			}.also { instance = it }
		}

		fun isSignedIn(context: Context, result: (Boolean) -> Unit) {
			getInstance().isSignedIn(context, result)
		}

		fun signIn(email: String, password: String, callback: (YLFirebaseResponse) -> Unit) {
			getInstance().signIn(email, password) { callback(it) }
		}

		fun signOut(result: (Boolean) -> Unit) {
			getInstance().signOut(result)
		}

		fun sendPasswordResetEmail(email: String, callback: (YLFirebaseResponse) -> Unit) {
			getInstance().sendPasswordResetEmail(email) { callback(it) }
		}
	}
}
