package app.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps an existing InputStream, records an IOException thrown by reads or skips instead of
 * propagating it, and can be released back into a pool for reuse.
 */
public class RecyclableInputStream extends InputStream {
    /**
     * Shared across threads; every access locks on the queue itself.
     */
    private static final Queue<RecyclableInputStream> POOL = Utils.newQueue(0);

    private InputStream stream;
    private IOException exception;

    /**
     * Returns a pooled or new {@link RecyclableInputStream} that wraps the given {@link InputStream}.
     *
     * @param other The InputStream to wrap.
     */
    public static RecyclableInputStream obtain(InputStream other) {
        RecyclableInputStream result;
        synchronized (POOL) {
            result = POOL.poll();
        }
        // Creation happens outside the lock; only the poll needs it.
        if (result == null) {
            result = new RecyclableInputStream();
        }
        result.setStream(other);
        return result;
    }

    /**
     * Returns a non-null exception if one was thrown while reading from or skipping in the
     * underlying {@link InputStream}.
     */
    public IOException getException() {
        return exception;
    }

    RecyclableInputStream() {
    }

    /**
     * Sets the {@link InputStream} to wrap.
     *
     * @param other The new {@link InputStream} to wrap.
     */
    void setStream(InputStream other) {
        stream = other;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() {
        int result;
        try {
            result = stream.read();
        } catch (IOException e) {
            // The IOException is swallowed and the read reports end of stream. Callers must check
            // getException() to tell a failure from a real end.
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) {
        int result;
        try {
            result = stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int result;
        try {
            result = stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    /**
     * Clears the wrapped stream and recorded exception before pooling, so the next obtain() starts
     * clean. The stream is not closed here. This instance must not be used after release, since
     * its delegating methods would reach a null stream.
     */
    public void release() {
        stream = null;
        exception = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        long result;
        try {
            result = stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            // A failed skip reports 0 bytes skipped and records the exception.
            result = 0;
        }
        return result;
    }

}
