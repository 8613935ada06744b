package li.yapp.sdk.features.ecconnect.presentation.view

import android.util.Log

/**
 * Info log; the message is built by the caller's lambda.
 */
internal inline fun logInfo(tag: String?, message: () -> String) {
    // Inline, so no lambda object is allocated, but the message is built on every call.
    Log.i(tag, message())
}
