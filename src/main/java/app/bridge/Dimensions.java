/*
 * Static screen measures that one screen writes and the panel reads. They are shared across the
 * app, and each int reads 0 until it is set, except defaultValue, which starts at 1.
 */
package app.bridge;

import android.graphics.Point;

/**
 * Screen measures the start screen takes and the panel's lists and rows are sized by.
 */
public final class Dimensions {
    /** The real screen size, filled by the start screen. */
    public static final Point point = new Point();
    public static int screenHeight;
    /** A fifty-fifth of the screen width. */
    public static int itemSize;
    /** Nine tenths of the screen height. */
    public static int contentHeight;
    /** How many list heights the content height is cut into. */
    public static int defaultValue = 1;
    /** The height of the panel's lists. */
    public static int rowHeight;
    /** Text size of the panel's rows, in pixels. */
    public static int baseTextSize;
    /** Height of a row of the EPG date list. */
    public static int dateHeight;
    public static int dimension;

    /**
     * The class holds only static fields, so this private constructor keeps it from being
     * instantiated.
     */
    private Dimensions() {
    }
}
