/*
 * Stateless static string helpers for null-or-empty checks, null-safe equality, joining arrays
 * with a delimiter and trimming chosen characters from either end. trim runs trimStart and then
 * trimEnd, and the two-argument join delegates to the ranged join over the whole array.
 */
package com.gardedex.datavalue;

public final class DotNetToJavaStringHelper {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.equals("");
    }

    public static String join(String delimiter, String[] parts) {
        if (parts == null) {
            return null;
        }
        return join(delimiter, parts, 0, parts.length);
    }

    /**
     * Two nulls are equal, and a null against a non-null string is not.
     */
    public static boolean stringsEqual(String a, String b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null) {
            return false;
        }
        return a.equals(b);
    }

    public static String trim(String string, Character... charsToTrim) {
        return trimEnd(trimStart(string, charsToTrim), charsToTrim);
    }

    /**
     * An empty charsToTrim list trims whitespace, a null list leaves the string unchanged, and
     * otherwise only listed characters are removed. For example, trimEnd("ab..", '.') sets end to
     * 3 and then 2, stops at 'b', and returns "ab".
     */
    public static String trimEnd(String string, Character... charsToTrim) {
        if (string == null || charsToTrim == null) {
            return string;
        }
        int end = string.length();
        for (int i = string.length() - 1; i >= 0; i--) {
            boolean match;
            if (charsToTrim.length == 0) {
                match = Character.isWhitespace(string.charAt(i));
            } else {
                match = false;
                for (int j = 0; j < charsToTrim.length; j++) {
                    if (string.charAt(i) == charsToTrim[j]) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) {
                end = i;
            } else {
                break;
            }
        }
        return string.substring(0, end);
    }

    /**
     * Scans forward and leaves start one past the last leading match, so a string made only of
     * matches becomes empty.
     */
    public static String trimStart(String string, Character... charsToTrim) {
        if (string == null || charsToTrim == null) {
            return string;
        }
        int start = 0;
        for (int i = 0; i < string.length(); i++) {
            boolean match;
            if (charsToTrim.length == 0) {
                match = Character.isWhitespace(string.charAt(i));
            } else {
                match = false;
                for (int j = 0; j < charsToTrim.length; j++) {
                    if (string.charAt(i) == charsToTrim[j]) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) {
                start = i+1;
            } else {
                break;
            }
        }
        return string.substring(start);
    }

    /**
     * Appends at most length parts from offset and stops early at the array's end. A null part
     * adds nothing, but its delimiter still appears, so {"a", null, "b"} with "," gives "a,,b". A
     * null delimiter concatenates the parts directly.
     */
    public static String join(String delimiter, String[] parts,
                              int offset, int length) {
        if (parts == null) {
            return null;
        }
        String r = "";
        for (int i = offset; i < parts.length && (i - offset) < length; i++) {
            if (delimiter != null && i > offset) {
                r += delimiter;
            }
            if (parts[i] != null) {
                r += parts[i];
            }
        }
        return r;
    }
}
