package app.util;

/**
 * String building for the PDF download.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
