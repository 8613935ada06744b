package app.util;

/**
 * String building for the PDF download.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Each call returns a new builder that only the caller holds.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
