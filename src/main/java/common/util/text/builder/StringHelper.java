package common.util.text.builder;

/**
 * String building for the generated database schemas.
 */
public final class StringHelper {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private StringHelper() {
    }

    public static String charToString(char c) {
        return String.valueOf(c);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** {@code start}, then {@code text}, then {@code end}. */
    public static String join(CharSequence start, String text, char end) {
        // Example: join("a", "b", ';') gives "ab;". A null text appends "null".
        return new StringBuilder(start).append(text).append(end).toString();
    }

    public static String concatWithInt(String text, int number) {
        return text + number;
    }
}
