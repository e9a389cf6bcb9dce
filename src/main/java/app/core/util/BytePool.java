package app.core.util;

import android.util.Log;

import java.util.Queue;

/**
 * Process-wide pool of 64 KiB arrays; at most 32 are kept, so idle buffers hold up to 2 MiB.
 */
public final class BytePool {
    private static final BytePool INSTANCE = new BytePool();

    private final Queue<byte[]> pool;

    private BytePool() {
        pool = Utils.newQueue(0);
    }

    public static BytePool getInstance(){
        return INSTANCE;
    }
    public byte[] acquire() {
        byte[] result;
        synchronized (pool) {
            result = pool.poll();
        }
        // An empty pool is not an error; a fresh array is allocated and only joins the pool if it
        // is later released.
        if (result == null) {
            result = new byte[64 * 1024];
            if (Log.isLoggable("ByteArrayPool", Log.DEBUG)) {
                Log.d("ByteArrayPool", "Created temp bytes");
            }
        }
        return result;
    }

    // Maximum number of buffers kept in the pool.
    private static final int MAX_SIZE_BYTES = 32;

    // Synchronously put the given bytes back in the pool of available temp byte[]s.
    // Only 64 KiB arrays are accepted. Bytes must not be read or written to on another thread
    // after they were accepted, since they will be handed to another caller.
    // Returns whether the bytes were added to the pool or not.
    public boolean release(byte[] bytes) {
        // Rejecting other lengths keeps every pooled array exactly 64 KiB. Contents are not
        // cleared.
        if (bytes.length != 64 * 1024) {
            return false;
        }
        synchronized (pool) {
            // The size check and offer share one lock, so two releasers can't both pass the cap.
            boolean accepted = pool.size() < MAX_SIZE_BYTES;
            if (accepted) {
                pool.offer(bytes);
            }
            return accepted;
        }
    }

}
