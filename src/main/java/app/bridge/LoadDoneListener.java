package app.bridge;

/**
 * Marks the screen that waits for the local loader's start-up work; the loader keeps it in ont.
 */
public interface LoadDoneListener {
}
