/*
 * Stand-in for the app's group-chat socket server (10.197.15.93:61677 in the app, not served):
 * a small Netty TCP server on 127.0.0.1 speaking the app's own frames, as the client's
 * app.chat.ChatNettyHandler writes and reads them. Every frame ends with the delimiter "|*^";
 * texts are gb2312.
 *   in  1 join       [01 00 00 00][groupId int][projectId int][len int][userGuid]
 *   in  2 heartbeat  [02 00 00 00]
 *   in  3 message    [03 00 00 00][groupId int][uid long][len int][text][msgType byte]
 *   in  5 recall     [05 00 00 00][groupId int][uid long]
 *   out 3 message    [03 00 00 00][uid long][guidLen int][senderGuid][len int][text][msgType byte]
 *   out 5 recall     [05 00 00 00][uid long][groupId int][guidLen int][senderGuid]
 *   out 8 kept       [08 00 00 00][uid long][guidLen int][senderGuid][addDate long][len int][text][msgType byte]
 * A message goes to every other member of its group: at once to those connected, and is kept for
 * the others until they join, when it arrives as a type-8 frame. Members are the users that joined
 * the group, plus those added with addMember.
 */
package server;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatSocketServer {
    public static final Charset GB2312 = Charset.forName("gb2312");
    public static final byte[] DELIMITER = "|*^".getBytes(GB2312);

    /** One message as the server keeps it. */
    public static class Message {
        public final int groupId;
        public final String sender;
        public final long uid;
        public final String text;
        public final int msgType;
        public final long addDate;

        Message(int groupId, String sender, long uid, String text, int msgType, long addDate) {
            this.groupId = groupId;
            this.sender = sender;
            this.uid = uid;
            this.text = text;
            this.msgType = msgType;
            this.addDate = addDate;
        }
    }

    private final EventLoopGroup group = new NioEventLoopGroup(1, r -> {
        Thread thread = new Thread(r, "chat-stub-server");
        thread.setDaemon(true);
        return thread;
    });
    private Channel serverChannel;
    private final Map<Integer, Set<String>> members = new HashMap<>();
    private final Map<String, Channel> online = new HashMap<>();
    private final Map<Channel, String> userOf = new HashMap<>();
    private final Map<String, List<Message>> kept = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();

    /** Starts listening on 127.0.0.1 at the given port (0: any free port). */
    public ChatSocketServer start(int port) throws InterruptedException {
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new DelimiterBasedFrameDecoder(1024, Unpooled.wrappedBuffer(DELIMITER)));
                        ch.pipeline().addLast(new FrameHandler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        return this;
    }

    public int port() {
        return ((java.net.InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        if (serverChannel != null) serverChannel.close().syncUninterruptibly();
        serverChannel = null;
        group.shutdownGracefully().syncUninterruptibly();
    }

    public synchronized void addMember(int groupId, String userGuid) {
        members.computeIfAbsent(groupId, g -> new LinkedHashSet<>()).add(userGuid);
    }

    /** Every message the server relayed, oldest first. */
    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    public synchronized boolean isOnline(String userGuid) {
        return online.containsKey(userGuid);
    }

    private synchronized void onFrame(Channel channel, ByteBuf in) {
        if (in.readableBytes() < 4) return;
        int type = in.getByte(0);
        if (type == 1) {
            int groupId = in.getInt(4);
            String guid = in.toString(16, in.getInt(12), GB2312);
            addMember(groupId, guid);
            online.put(guid, channel);
            userOf.put(channel, guid);
            List<Message> waiting = kept.remove(guid);
            if (waiting != null) {
                for (Message m : waiting) send(channel, keptFrame(m));
            }
        } else if (type == 3) {
            String sender = userOf.get(channel);
            if (sender == null) return;
            int groupId = in.getInt(4);
            long uid = in.getLong(8);
            int len = in.getInt(16);
            Message m = new Message(groupId, sender, uid, in.toString(20, len, GB2312), in.getByte(20 + len), System.currentTimeMillis());
            messages.add(m);
            for (String member : members.getOrDefault(groupId, new LinkedHashSet<>())) {
                if (member.equals(sender)) continue;
                Channel to = online.get(member);
                if (to != null) {
                    send(to, messageFrame(m));
                } else {
                    kept.computeIfAbsent(member, k -> new ArrayList<>()).add(m);
                }
            }
        } else if (type == 5) {
            String sender = userOf.get(channel);
            if (sender == null) return;
            int groupId = in.getInt(4);
            long uid = in.getLong(8);
            messages.removeIf(m -> m.sender.equals(sender) && m.uid == uid && m.groupId == groupId);
            for (List<Message> list : kept.values()) {
                list.removeIf(m -> m.sender.equals(sender) && m.uid == uid && m.groupId == groupId);
            }
            for (String member : members.getOrDefault(groupId, new LinkedHashSet<>())) {
                Channel to = online.get(member);
                if (to != null && !member.equals(sender)) send(to, recallFrame(sender, uid, groupId));
            }
        }
    }

    private synchronized void onClosed(Channel channel) {
        String guid = userOf.remove(channel);
        if (guid != null && online.get(guid) == channel) online.remove(guid);
    }

    private static void send(Channel channel, ByteBuf frame) {
        frame.writeBytes(DELIMITER);
        channel.writeAndFlush(frame);
    }

    private static ByteBuf messageFrame(Message m) {
        byte[] guid = m.sender.getBytes(GB2312);
        byte[] text = m.text.getBytes(GB2312);
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(new byte[]{3, 0, 0, 0}).writeLong(m.uid).writeInt(guid.length).writeBytes(guid)
                .writeInt(text.length).writeBytes(text).writeByte(m.msgType);
        return buf;
    }

    private static ByteBuf keptFrame(Message m) {
        byte[] guid = m.sender.getBytes(GB2312);
        byte[] text = m.text.getBytes(GB2312);
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(new byte[]{8, 0, 0, 0}).writeLong(m.uid).writeInt(guid.length).writeBytes(guid)
                .writeLong(m.addDate).writeInt(text.length).writeBytes(text).writeByte(m.msgType);
        return buf;
    }

    private static ByteBuf recallFrame(String sender, long uid, int groupId) {
        byte[] guid = sender.getBytes(GB2312);
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(new byte[]{5, 0, 0, 0}).writeLong(uid).writeInt(groupId).writeInt(guid.length).writeBytes(guid);
        return buf;
    }

    private class FrameHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ByteBuf in = (ByteBuf) msg;
            try {
                onFrame(ctx.channel(), in);
            } catch (IndexOutOfBoundsException ignored) {
                // A frame shorter than its type needs is dropped.
            } finally {
                in.release();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            onClosed(ctx.channel());
        }
    }
}
