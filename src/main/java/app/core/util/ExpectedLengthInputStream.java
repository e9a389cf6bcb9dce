package app.core.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream wrapper that can check whether the input stream was fully consumed.
 */
public final class ExpectedLengthInputStream extends FilterInputStream {
    private final long expectedLength;
    private int bytesRead;

    /**
     * Guards against reading fewer bytes than we expected.
     *
     * @throws IOException if fewer bytes than expected were read, assuming no other exception has
     * already been thrown.
     */
    private int checkBytesRead(int read) throws IOException {
        // End of stream (-1) is never counted. Hitting it while bytes are still owed throws
        // instead of returning -1.
        if (read >= 0) {
            bytesRead += read;
        } else if (expectedLength - bytesRead > 0) {

            throw new IOException(
                    "Failed to read all expected data" + ", expected: " + expectedLength + ", but read: " + bytesRead);
        }
        return read;
    }

    public static InputStream wrap(InputStream other, long expectedLength) {
        return new ExpectedLengthInputStream(other, expectedLength);
    }

    ExpectedLengthInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected. Example: expected 100, read 40, underlying
        // reports 0, result 60.
        return (int) Math.max(expectedLength - bytesRead, super.available());
    }

    @Override
    public synchronized int read() throws IOException {
        return checkBytesRead(super.read());
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routed through the three-argument overload so each byte is counted once, in one place.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return checkBytesRead(super.read(buffer, byteOffset, byteCount));
    }

}
