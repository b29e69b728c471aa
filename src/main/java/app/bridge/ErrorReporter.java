/*
 * Forwards every report to EpgListener's toast, so callers need only a type code and a message. It
 * keeps no state of its own.
 */
package app.bridge;

/**
 * The toast the app reports to the user with: each call shows
 * EpgListener's toast of the given type (0 success, 1 error, 2 hint).
 */
public final class ErrorReporter {
    public static final int TYPE_ERROR = EpgListener.TYPE_ERROR;

    private ErrorReporter() {
    }

    public static void report(int type, String message) {
        EpgListener.showToast(type, message);
    }
}
