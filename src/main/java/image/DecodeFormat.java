/*
 * Bitmap pixel format choices, with PREFER_RGB_565 as the DEFAULT constant.
 */
package image;

public enum DecodeFormat {

    @Deprecated
    ALWAYS_ARGB_8888,

    PREFER_ARGB_8888,

    PREFER_RGB_565;
    public static final DecodeFormat DEFAULT = PREFER_RGB_565;
}
