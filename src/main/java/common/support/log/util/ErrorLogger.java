package common.support.log.util;

import android.util.Log;

/**
 * Error logging for a screen's failed reload.
 */
public final class ErrorLogger {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private ErrorLogger() {
    }

    /** The start of a log message, to which the error's message is added. */
    public static StringBuilder newMessage(String start) {
        return new StringBuilder(start);
    }

    /** Logs {@code message} followed by the message of {@code error}, with {@code throwable} and its stack trace. */
    public static void logError(Throwable error, StringBuilder message, String tag, Throwable throwable) {
        // The caller's builder is changed by the append. A null error message adds the text
        // "null".
        Log.e(tag, message.append(error.getMessage()).toString(), throwable);
    }
}
