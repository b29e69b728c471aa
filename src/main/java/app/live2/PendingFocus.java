package app.live2;

/**
 * Where the programme playing as catch-up stands in the programme list.
 */
public final class PendingFocus {
    public static int largeGroupPos;
    public static int groupPos;

    private PendingFocus() {
    }
}
