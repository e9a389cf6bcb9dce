/*
 * Scales a value by a factor and returns it as text. Factors of 1 or more give a truncated
 * integer, factors between 0 and 1 give a float, and anything else gives "".
 */
package app.screen;

public abstract class ScaleUtil {
    private static float cachedScale;
    /**
     * Starts at 1 so that division is harmless before any fractional factor has been seen.
     */
    private static float cachedInverse = 1F;

    public static String scaleValue(float baseValue, float scaleFactor) {
        // For example, base 10 with factor 1.5 gives "15", and 10.9 with factor 1 gives "10".
        if (scaleFactor >= 1.0f) {
            int scaledValue = (int) (baseValue * scaleFactor);
            return String.valueOf(scaledValue);
        }

        if (scaleFactor > 0) {
            // Cache the inverse of the last factor used
            if (cachedScale != scaleFactor) {
                cachedScale = scaleFactor;
                cachedInverse = 1 / scaleFactor;
            }
            // For example, base 10 with factor 0.5 stores inverse 2 and returns "5.0".
            float scaledValue = baseValue / cachedInverse;
            return String.valueOf(scaledValue);
        }

        // Reached for zero, negative or NaN factors, since both comparisons above are false for
        // NaN.
        try {
            throw new Exception("Invalid factor!");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
