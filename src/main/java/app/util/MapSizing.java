/*
 * Computes a hash container's initial capacity from an expected count. For example, 12 gives 17.
 */
package app.util;

/**
 * Initial capacity of a hash set that holds a number of elements without growing.
 */
public final class MapSizing {
    private MapSizing() {
    }

    public static int capacityFor(int expected) {
        return expected < 3 ? expected + 1 : (int) (expected / 0.75f + 1.0f);
    }
}
