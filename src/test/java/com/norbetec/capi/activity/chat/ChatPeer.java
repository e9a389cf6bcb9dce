package com.norbetec.capi.activity.chat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/** A second member of the group on its own connection, writing and reading the app's chat frames. */
class ChatPeer implements AutoCloseable {
    static final Charset GB2312 = Charset.forName("gb2312");
    private static final byte[] DELIMITER = "|*^".getBytes(GB2312);
    private final Socket socket;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /** A frame as the server sends it: type, uid, sender, text, message type. */
    static class Frame {
        int type;
        long uid;
        String sender;
        String text;
        int msgType;
    }

    ChatPeer(int port, int groupId, int projectId, String userGuid) throws IOException {
        socket = new Socket("127.0.0.1", port);
        socket.setSoTimeout(10000);
        byte[] guid = userGuid.getBytes(GB2312);
        write(frame(1).writeInt(groupId).writeInt(projectId).writeInt(guid.length).writeBytes(guid));
    }

    void send(int groupId, long uid, String text, int msgType) throws IOException {
        byte[] bytes = text.getBytes(GB2312);
        write(frame(3).writeInt(groupId).writeLong(uid).writeInt(bytes.length).writeBytes(bytes).writeByte(msgType));
    }

    void recall(int groupId, long uid) throws IOException {
        write(frame(5).writeInt(groupId).writeLong(uid));
    }

    /** The next frame other than a heartbeat; fails after 10 s without one. */
    Frame read() throws IOException {
        InputStream in = socket.getInputStream();
        while (true) {
            byte[] buf = pending.toByteArray();
            int end = indexOf(buf, DELIMITER);
            if (end >= 0) {
                pending.reset();
                pending.write(buf, end + DELIMITER.length, buf.length - end - DELIMITER.length);
                ByteBuffer b = ByteBuffer.wrap(Arrays.copyOf(buf, end));
                Frame f = new Frame();
                f.type = b.get(0);
                if (f.type == 3 || f.type == 8) {
                    b.position(4);
                    f.uid = b.getLong();
                    f.sender = string(b, b.getInt());
                    if (f.type == 8) b.getLong();
                    f.text = string(b, b.getInt());
                    f.msgType = b.get();
                }
                return f;
            }
            int n = in.read();
            if (n < 0) throw new IOException("closed");
            pending.write(n);
        }
    }

    private static String string(ByteBuffer b, int len) {
        byte[] bytes = new byte[len];
        b.get(bytes);
        return new String(bytes, GB2312);
    }

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) return i;
        }
        return -1;
    }

    private static Out frame(int type) throws IOException {
        Out out = new Out();
        out.writeBytes(new byte[]{(byte) type, 0, 0, 0});
        return out;
    }

    private void write(Out out) throws IOException {
        out.writeBytes(DELIMITER);
        socket.getOutputStream().write(out.bytes.toByteArray());
        socket.getOutputStream().flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private static class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(bytes);

        Out writeInt(int v) throws IOException { data.writeInt(v); return this; }
        Out writeLong(long v) throws IOException { data.writeLong(v); return this; }
        Out writeByte(int v) throws IOException { data.writeByte(v); return this; }
        Out writeBytes(byte[] v) throws IOException { data.write(v); return this; }
    }
}
