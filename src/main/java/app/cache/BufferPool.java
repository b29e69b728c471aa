package app.cache;

/**
 * A pool of byte arrays the image-header readers may borrow from.
 */
public interface BufferPool {
}
