/*
 * Lowercases text using English locale rules, with trimming added when caseSensitive is false.
 */
package text;

import java.util.Locale;

public abstract class TextNormalizer {

    public static String toLowerCase(String s) {
        // Null becomes an empty string, so the methods built on this one never return null.
        return s != null ? s.toLowerCase(Locale.ENGLISH) : "";
    }

    public static String trimLowerCase(String s) {
        return toLowerCase(s).trim();
    }

    public static String normalize(String s, boolean caseSensitive) {
        return caseSensitive ? toLowerCase(s) : trimLowerCase(s);
    }
}
