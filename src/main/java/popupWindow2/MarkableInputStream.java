/*
 * Gives any InputStream mark and reset support through BufferedInputStream's own buffer.
 */
package popupWindow2;

import app.cache.BufferPool;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A stream that can go back to a mark, for readers that must rewind after a header.
 */
public final class MarkableInputStream extends BufferedInputStream {
    public MarkableInputStream(InputStream in, BufferPool pool) {
        super(in);
    }
}
