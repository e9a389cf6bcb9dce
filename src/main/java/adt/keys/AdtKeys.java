package adt.keys;

/**
 * Builds keys by appending fixed suffixes to a prefix.
 */
public abstract class AdtKeys {
    /**
     * The prefix is used as is; a null prefix gives "null_Data".
     */
    public static String dataKey(String prefix) {
        return prefix + "_Data";
    }

    public static String sessionKey(String prefix) {
        return prefix + "_ADTSESSION";
    }

    public static String adtKey(String prefix) {
        return prefix + "_ADT";
    }
}
