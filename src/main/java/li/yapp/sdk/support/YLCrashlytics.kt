package li.yapp.sdk.support

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports to Firebase Crashlytics; does nothing in an app where Firebase is not set up.
 */
object YLCrashlytics {

    /**
     * Adds [message] to the log sent with the next report.
     */
    @JvmStatic
    fun log(message: String) {
        crashlytics()?.log(message)
    }

    /**
     * Reports [throwable] as a non-fatal error.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun sendException(context: Context, throwable: Throwable) {
        // The context is not used; only the throwable is recorded.
        crashlytics()?.recordException(throwable)
    }

    /**
     * Looked up on every call rather than cached, so reporting starts as soon as Firebase is
     * initialized, even after an earlier call found nothing.
     */
    private fun crashlytics(): FirebaseCrashlytics? =
        try {
            FirebaseCrashlytics.getInstance()
        } catch (e: IllegalStateException) {
            // FirebaseApp is not initialized.
            null
        }
}
