/*
 * Contract for reading an image header: the orientation from a stream with help from a buffer
 * pool, and Glide's image type from either a stream or a byte buffer.
 */
package app.shared;

import app.cache.BufferPool;
import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads an image's type and orientation from its header.
 */
public interface ImageTypeReader {
    int readOrientation(InputStream stream, BufferPool pool) throws IOException;

    ImageHeaderParser.ImageType readStreamType(InputStream stream) throws IOException;

    ImageHeaderParser.ImageType readBufferType(ByteBuffer buffer) throws IOException;
}
