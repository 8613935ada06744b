package li.yapp.sdk.features_y4c.auth.presentation.view

import android.util.Log

/**
 * Writes the message to the debug log under the caller's class name.
 */
internal inline fun Any.log(message: () -> String) {
    // The message lambda runs on every call, whatever the log level.
    Log.d(javaClass.simpleName, message())
}
