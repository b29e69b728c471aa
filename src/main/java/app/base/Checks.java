/*
 * Static guards that throw IllegalArgumentException when the passed condition is false.
 * checkInRange calls String.format only on the failing path, so a passing check does no
 * formatting.
 */
package app.base;

/**
 * Argument checks of the number helpers.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Fails with the message, formatted with the value, when the value is out of range. */
    public static void checkInRange(String format, long value, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(String.format(format, value));
        }
    }
}
