/*
 * Static helpers that start a StringBuilder or join two strings, or a string and an int; the
 * private constructor keeps the class from being instantiated.
 */
package app.common.text.util;

/**
 * String building for the generated database schemas.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concatInt(String text, int number) {
        return text + number;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
