/*
 * Wraps a stream so that, after mark, at most the mark's read limit of bytes can be read or
 * skipped before reads report end of stream. remainingLimit holds Integer.MIN_VALUE while no mark
 * is active. mark sets it, each read and skip lowers it by the bytes consumed, and reset restores
 * the sentinel so reads are unbounded again.
 */
package app.core.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkLimitInputStream extends FilterInputStream {
    // All operations with marking don't support mark limits of greater than the integer max value.
    private int remainingLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int available() throws IOException {
        return remainingLimit == Integer.MIN_VALUE ? super.available() :
                Math.min(remainingLimit, super.available());
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        // Example: mark(10) and then 4 bytes read leaves 6. A later read asking for 8 is clamped
        // to 6, and after that the limit is 0.
        remainingLimit = readlimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int result = super.read();
        updateLimit(1);
        return result;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        remainingLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long toSkip = clampToLimit(byteCount);
        if (toSkip == -1) {
            return -1;
        }
        long skipped = super.skip(toSkip);
        updateLimit(skipped);
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (clampToLimit(byteCount) == -1) {
            return -1;
        }
        int toRead = (int) clampToLimit(byteCount);
        int read = super.read(buffer, byteOffset, toRead);
        updateLimit(read);
        return read;
    }

    /**
     * Returns -1 once a marked limit is used up, so the caller reports end of stream. Otherwise it
     * cuts the request to the remaining limit, or passes it through unchanged when unmarked.
     */
    private long clampToLimit(long byteCount) {
        if (remainingLimit == 0) {
            return -1;
        }
        return remainingLimit != Integer.MIN_VALUE && byteCount > remainingLimit ? remainingLimit
                : byteCount;
    }

    private void updateLimit(long bytesRead) {
        // A -1 result means end of stream and consumes nothing, so subtracting it would wrongly
        // raise the limit.
        if (remainingLimit != Integer.MIN_VALUE && bytesRead != -1) {
            remainingLimit -= bytesRead;
        }
    }
}
