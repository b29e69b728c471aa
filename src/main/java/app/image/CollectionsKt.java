/*
 * Fixes defaultValue at 0 and, during class initialization, builds two strings whose results are
 * discarded.
 */
package app.image;

public abstract class CollectionsKt {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // U+2028 and U+2029 separators
        new String(new byte[]{-30, Byte.MIN_VALUE, -88});
        new String(new byte[]{-30, Byte.MIN_VALUE, -87});
    }

}
