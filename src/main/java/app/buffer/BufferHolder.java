/*
 * One static slot shares a ByteBuffer among readers, and the last writer wins.
 */
package app.buffer;

import java.nio.ByteBuffer;

/**
 * The buffer the image-header readers last shared.
 */
public final class BufferHolder {
    public static ByteBuffer bufferRef;

    private BufferHolder() {
    }
}
