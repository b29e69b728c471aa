/*
 * Holds a Python object next to the kind number that tells its users what it is for.
 */
package app.common;

/**
 * Keeps the Python object that resolves URLs (kind 9).
 */
public final class PyHolder {
    public final Object pyObject;
    public final int kind;

    public PyHolder(Object pyObject, int kind) {
        this.pyObject = pyObject;
        this.kind = kind;
    }
}
