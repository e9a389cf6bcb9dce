/*
 * Part of the back-end stand-in: reads the app's octet-stream bodies (app.device.ByteUtils
 * and the upload services' column encoding) record after record -- 4-byte big-endian lengths before
 * gb2312 strings and byte blocks, big-endian ints and longs, decimals sent as text, dates as the
 * 7 bytes of the "yyyyMMddHHmmss" digits read as hex, and one XOR byte over all at the end.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class Records {
    private final DataInputStream in;
    final boolean checksumOk;

    Records(byte[] data) {
        byte xor = 0;
        for (int i = 0; i < data.length - 1; i++) {
            xor ^= data[i];
        }
        checksumOk = data.length > 0 && xor == data[data.length - 1];
        in = new DataInputStream(new ByteArrayInputStream(data, 0, Math.max(0, data.length - 1)));
    }

    boolean more() throws IOException {
        return in.available() > 0;
    }

    String string() throws IOException {
        return new String(bytes(), StubServer.GB2312);
    }

    byte[] bytes() throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    int integer() throws IOException {
        return in.readInt();
    }

    long longValue() throws IOException {
        return in.readLong();
    }

    double decimal() throws IOException {
        return Double.parseDouble(string());
    }

    /** A date column, as "yyyy-MM-dd HH:mm:ss". */
    String date() throws IOException {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            digits.append(String.format("%02x", in.readUnsignedByte()));
        }
        String d = digits.toString();
        return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
                + d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12, 14);
    }
}
