/*
 * Stateless static concatenation helpers; for example, withNumber("col", 3) gives "col3". The
 * private constructor prevents instances.
 */
package shared.util.text.helpers;

/**
 * String building for the generated database schemas.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String withNumber(String text, int number) {
        return text + number;
    }

    public static String joinStrings(String first, String second) {
        return first + second;
    }
}
