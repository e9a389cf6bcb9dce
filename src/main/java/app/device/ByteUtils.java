/*
 * Static byte helpers for building and checking binary messages. They compute an XOR checksum over
 * a slice, write 4-byte big-endian length prefixes ahead of raw bytes or GB2312-encoded text, and
 * turn ints, longs and hex strings into byte arrays. They also strip separators from MAC/IMEI
 * text. writeWithLength and writeStringWithLength both rely on intToBytes for the prefix, and
 * writeStringWithLength relies on getBytes2 for the encoding.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * byte类型转换工具
 */

public abstract class ByteUtils {

    /**
     * 异或校验
     * @param line 要校验的字节数组
     * @param start 从(包括)此位置开始计算校验位
     * @param end 参与计算的字节数
     * @return 校验值
     */
    public static byte xorChecksum(byte[] line, int start, int end) {
        byte lrc = 0;
        // The third argument is a byte count, not an end index: bytes start through start+end-1
        // are XORed together, and a count of 0 returns 0.
        for (int i = start; i < (start + end); i++) {
            lrc = (byte) (lrc ^ line[i]);
        }
        return lrc;
    }

    /**
     * 写入(长度+字节序列)
     * @param out ByteArrayOutputStream
     * @param bytes 要写入的字节序列
     * @throws IOException 异常
     */
    public static void writeWithLength(ByteArrayOutputStream out, byte[] bytes) throws IOException {
        // 输出长度
        out.write(intToBytes(bytes.length));
        // 输出数据
        out.write(bytes);
    }

    /**
     * The text is encoded as GB2312 and written with its byte length, not its character length, as
     * the prefix; an IOException is only printed, so the caller is never told of a failed write.
     */
    public static void writeStringWithLength(ByteArrayOutputStream out, String str) {
        byte[] bytes = getBytes2(str, "gb2312");
        try {
            // 输出长度
            out.write(intToBytes(bytes.length));
            // 输出数据
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /************************************************************************************************
     * MAC/IMEI
     ************************************************************************************************/
    public static String removeSeparators(String mac) {
        // Only "-", space and ":" are removed, so "AA:BB-CC DD" becomes "AABBCCDD"; other
        // characters and the letter case are kept.
        return mac.replace("-", "")
                .replace(" ", "")
                .replace(":", "");
    }

    /************************************************************************************************
     * 字符串转换
     ************************************************************************************************/

    public static byte[] intToBytes(int value) {
        // Big-endian, with the most significant byte first; for example 258 becomes {0x00, 0x00,
        // 0x01, 0x02}, which is the same order used for the length prefixes above.
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value & 0xff);
        bytes[2] = (byte) ((value >> 8) & 0xff);
        bytes[1] = (byte) ((value >> 16) & 0xff);
        bytes[0] = (byte) ((value >> 24) & 0xff);
        return bytes;
    }

    public static byte[] longToBytes(long data) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < 8; i++) {
            // For index i the shift is (7 - i) * 8 bits, so buffer[0] takes the top byte and
            // buffer[7] the lowest, also big-endian.
            buffer[i] = (byte) ((data >>> (7 - i) * 8) & 0xff);
        }
        return buffer;
    }

    /**
     * 字符串转换成字节
     * @param hexString 字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        int byteLength = hexString.length();
        byte[] line = null;

        // An odd-length string gets a leading '0' so the digits pair up from the right: "ABC"
        // becomes "0ABC" and decodes to {0x0A, 0xBC}.
        if (byteLength % 2 != 0) {
            hexString = 0 + hexString;
            byteLength = hexString.length();
        }

        byte[] temp = new byte[byteLength];
        // After padding, the length is either 0 or even, so an empty string yields a zero-length
        // array and anything else yields length/2 bytes.
        if (byteLength >= 2) {
            line = new byte[byteLength / 2];
        } else {
            line = new byte[byteLength];
        }

        byte[] bytes = hexString.getBytes();
        for (int i = 0; i < hexString.length() / 2; i++) {
            int j = i * 2;
            int i1 = bytes[j];
            // Character codes are mapped to nibble values: '0'-'9' give 0-9, lowercase letters
            // subtract 87 so 'a' gives 10, and every other character subtracts 55 so 'A' gives 10;
            // characters that are not hex are not rejected.
            if ((i1 >= 48) && (i1 <= 57)) {
                i1 -= 48;
            } else if ((i1 >= 97) && (i1 <= 122)) {
                i1 -= 87;
            } else {
                i1 -= 55;
            }

            int i2 = bytes[(j + 1)];
            if ((i2 >= 48) && (i2 <= 57)) {
                i2 -= 48;
            } else if ((i2 >= 97) && (i2 <= 122)) {
                i2 -= 87;
            } else {
                i2 -= 55;
            }

            // High nibble shifted left by 4 plus low nibble: "1F" gives (1 << 4) + 15 = 31.
            line[i] = ((byte) ((i1 << 4) + i2));
        }
        return line;
    }

    /**
     * 字符串转换成字节 返回字节数组
     * @param str 字符串, 为 null 时按空串处理
     * @param chats 字符集名称
     * @return 字节数组, 字符集不支持时为 null
     */
    public static byte[] getBytes2(String str, String chats) {
        // A null string is treated as "", so for a supported charset the result is an empty array;
        // an unsupported charset name is printed and null is returned.
        if (str == null) {
            try {
                return "".getBytes(chats);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        try {
            return str.getBytes(chats);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
