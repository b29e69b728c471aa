package app.bridge;

/**
 * The toast the app reports to the user with, under the names its callers use: each call shows
 * EpgListener's toast of the given type (0 success, 1 error, 2 hint).
 */
public final class ErrorReporter {
    public static final int TYPE_CHANNEL = EpgListener.TYPE_ERROR;
    public static final int TYPE_MENU = EpgListener.TYPE_ERROR;
    public static final int TAG = EpgListener.TYPE_ERROR;
    public static final int CHANNEL = EpgListener.TYPE_ERROR;
    public static final int ERROR_CODE_ADDRESS = EpgListener.TYPE_ERROR;
    public static final int ERROR_LEVEL = EpgListener.TYPE_ERROR;
    public static final int context = EpgListener.TYPE_ERROR;
    public static final int activity = EpgListener.TYPE_ERROR;
    public static final int cacheDirPath = EpgListener.TYPE_ERROR;
    public static final int firstGroupGrid = EpgListener.TYPE_ERROR;
    public static final int shortcutsGrid = EpgListener.TYPE_ERROR;
    public static final int code = EpgListener.TYPE_ERROR;
    public static final int reporterCode = EpgListener.TYPE_ERROR;

    private ErrorReporter() {
    }

    public static void report(int type, String message) {
        EpgListener.showToast(type, message);
    }

    public static void log(int type, String message) {
        EpgListener.showToast(type, message);
    }

    public static void show(int type, String message) {
        EpgListener.showToast(type, message);
    }

    public static void showError(int type, String message) {
        EpgListener.showToast(type, message);
    }
}
