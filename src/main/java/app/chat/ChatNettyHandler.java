package app.chat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norbetec.capi.activity.chat.netty.NettyClient;
import com.norbetec.capi.bean.ChatMsgEntity;
import com.norbetec.capi.bean.UserExtension;
import com.norbetec.capi.client.receive.NotificationClickReceiver;

import app.dao.ChatMessageDao;
import app.dao.UserExtensionDao;

import app.util.NotificationHelper;

import prefs.AppPrefs;
import prefs.ChatPrefs;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Frames start with a 4-byte header whose first byte is the type, carry gb2312 text and end with
 * the delimiter on send.
 */
public class ChatNettyHandler extends ChannelInboundHandlerAdapter {
  // Message type headers
  private static final byte[] HEADER_1 = {1, 0, 0, 0};
  private static final byte[] HEADER_2 = {2, 0, 0, 0}; // Heartbeat
  private static final byte[] HEADER_3 = {3, 0, 0, 0};
  private static final byte[] HEADER_4 = {4, 0, 0, 0};
  private static final byte[] HEADER_5 = {5, 0, 0, 0};
  private static final byte[] HEADER_6 = {6, 0, 0, 0};
  private static final byte[] HEADER_7 = {7, 0, 0, 0};

  private final String charsetName = "gb2312";
  private String groupName;
  private Context appContext;

  public Channel channel;
  /**
   * Shared by every handler instance; writeFrame appends it after each outgoing frame.
   */
  public static String delimiter = "|*^";
  private ChatMessageDao chatRepository;

  // Helper: Write frame with delimiter
  private void writeFrame(ByteBuf buffer, ChannelFutureListener listener) {
    // With no channel, the frame is dropped and the listener is never called.
    if (channel != null) {
      try {
        buffer.writeBytes(delimiter.getBytes(charsetName));
      } catch (UnsupportedEncodingException ex) {
        ex.printStackTrace();
      }
      channel.writeAndFlush(buffer).addListener(listener);
    }
  }

  // Checks that length bytes starting at offset lie within the written part of the frame
  private static boolean hasBytes(ByteBuf buf, int offset, int length) {
    // Written as a subtraction so that large offset + length cannot overflow; negative lengths
    // read from the wire are rejected. Example: writerIndex 20 allows 4 bytes at offset 16.
    return offset >= 0 && length >= 0 && offset <= buf.writerIndex() - length;
  }

  // Listener that ignores the write result
  private static void ignoreFuture(ChannelFuture future) {
    // No-op
  }

  /**
   * Stamped with the receive time; marked read (1) when the user is on the chat screen, otherwise
   * unread (0).
   */
  private void saveMessage(String msg, long uid, String userGuid, int msgType) {
    ChatMsgEntity chat = new ChatMsgEntity();
    chat.setUid(uid);
    chat.setSendToName(String.valueOf(AppPrefs.getGroupId(appContext)));
    chat.setProjectId(AppPrefs.getProjectId(appContext));
    chat.setStatus(0);
    chat.setMsgType(msgType);
    chat.setMsg(msg);
    chat.setReadStatus(0);
    chat.setAddDate(System.currentTimeMillis());
    chat.setSendUser(userGuid);
    chat.setUserGuid(AppPrefs.getUserGuid(appContext));

    if (ChatPrefs.isAtChat(appContext)) {
      chat.setReadStatus(1);
    }

    chatRepository.saveMessage(chat);
  }

  /**
   * Keeps the sender's timestamp and always stores the message as unread.
   */
  private void saveMessageWithTime(String msg, long uid, String userGuid, int msgType, long addDate) {
    ChatMsgEntity chat = new ChatMsgEntity();
    chat.setUid(uid);
    chat.setSendToName(String.valueOf(AppPrefs.getGroupId(appContext)));
    chat.setProjectId(AppPrefs.getProjectId(appContext));
    chat.setStatus(0);
    chat.setMsgType(msgType);
    chat.setMsg(msg);
    chat.setReadStatus(0);
    chat.setAddDate(addDate);
    chat.setSendUser(userGuid);
    chat.setUserGuid(AppPrefs.getUserGuid(appContext));

    chatRepository.saveMessage(chat);
  }

  private void notifyUnreadMessages() {
    String unreadId = String.valueOf(AppPrefs.getGroupId(appContext));
    List<ChatMsgEntity> list = chatRepository.findUnreadMessages(unreadId);

    int numMessages = list.size();
    if (numMessages == 0) return;

    NotificationHelper notificationHelper = new NotificationHelper(appContext);
    Intent broadcast = new Intent(appContext, NotificationClickReceiver.class);
    broadcast.putExtra("projectId", AppPrefs.getProjectId(appContext));

    int groupId = AppPrefs.getGroupId(appContext);
    broadcast.putExtra("sendId", String.valueOf(groupId));
    broadcast.putExtra("title", groupName);

    // Fixed request code 1 with FLAG_UPDATE_CURRENT makes each call replace the extras of the same
    // pending intent.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 1, broadcast, PendingIntent.FLAG_UPDATE_CURRENT);
    boolean isSoundEnabled = ChatPrefs.isSoundEnabled(appContext, groupId);

    String msg = groupName + ":收到" + numMessages + "条未读消息";
    notificationHelper.showNotification(1, "", msg, pendingIntent, isSoundEnabled);
  }

  /**
   * Layout: header, msgId, param, length, text = 16 + n bytes; 6 text bytes give 22 before the
   * delimiter. An encoding failure drops the message without calling the listener.
   */
  public void sendTypeOneMessage(int msgId, int param, String content, ChannelFutureListener listener) {
    try {
      byte[] contentBytes = content.getBytes("gb2312");
      ByteBuf buf = Unpooled.buffer(16 + contentBytes.length);

      buf.writeBytes(HEADER_1);
      buf.writeInt(msgId);
      buf.writeInt(param);
      buf.writeInt(contentBytes.length);
      buf.writeBytes(contentBytes);

      writeFrame(buf, listener);
    } catch (IOException ignored) {
    }
  }

  /**
   * A heartbeat is only the 4-byte header plus the delimiter.
   */
  public void sendHeartbeat() {
    ByteBuf buf = Unpooled.buffer();
    buf.writeBytes(HEADER_2);
    writeFrame(buf, ChatNettyHandler::ignoreFuture);
  }

  @Override
  public void channelActive(ChannelHandlerContext ctx) {
    NettyClient.getInstance().setConnected(true);
  }

  @Override
  public void channelInactive(ChannelHandlerContext ctx) throws Exception {
    NettyClient.getInstance().setConnected(false);
    // A reconnect is scheduled on every disconnect.
    NettyClient.getInstance().scheduleReconnect();
    super.channelInactive(ctx);
  }

  @Override
  public void channelRead(ChannelHandlerContext ctx, Object msg) {
    if (msg instanceof ByteBuf) {
      ByteBuf buf = (ByteBuf) msg;
      if (!hasBytes(buf, 0, 1)) {
        return;
      }
      // The first byte of the frame selects the message type
      byte msgType = buf.getByte(0);

      // Layout: uid long at 4, guid length at 12, guid from 16, content length, content, then one
      // type byte. With an 8-byte guid, the content length sits at 24 and the content starts at
      // 28.
      if (msgType == 3) {
        if (!hasBytes(buf, 4, 12)) {
          return;
        }
        long uid = buf.getLong(4);
        int guidLen = buf.getInt(12);
        // The second check covers the content-length int that follows the guid.
        if (!hasBytes(buf, 16, guidLen) || !hasBytes(buf, 16 + guidLen, 4)) {
          return;
        }
        String userGuid = buf.toString(16, guidLen, Charset.forName("gb2312"));

        int contentLen = buf.getInt(16 + guidLen);
        int contentOffset = 20 + guidLen;
        // Also requires the trailing content-type byte.
        if (!hasBytes(buf, contentOffset, contentLen) || !hasBytes(buf, contentOffset + contentLen, 1)) {
          return;
        }
        String content = buf.toString(contentOffset, contentLen, Charset.forName("gb2312"));
        int contentType = buf.getByte(contentOffset + contentLen);

        saveMessage(content, uid, userGuid, contentType);

        // Without appContext, the message is only saved: no broadcast and no notification.
        if (appContext != null) {
          Intent intent = new Intent();
          intent.setAction("com.norbetec.capi.chatboradcast");
          intent.putExtra("msg", content);
          intent.putExtra("uid", uid);
          intent.putExtra("userGuid", userGuid);
          intent.putExtra("msgType", contentType);
          // Receivers use msgStatus to tell new messages (3) from deletions (5).
          intent.putExtra("msgStatus", (int) msgType);

          appContext.sendBroadcast(intent);

          // Notifies only when the user is off the chat screen and isMsgEnabled is false for the
          // current group.
          if (!ChatPrefs.isAtChat(appContext) && !ChatPrefs.isMsgEnabled(appContext, AppPrefs.getGroupId(appContext))) {
            notifyUnreadMessages();
          }
        }
      } else if (msgType == 5) {
        // Layout: uid long at 4, groupId at 12, guid length at 16, guid from 20.
        if (!hasBytes(buf, 4, 16)) {
          return;
        }
        long uid = buf.getLong(4);
        int groupId = buf.getInt(12);
        int guidLen = buf.getInt(16);
        if (!hasBytes(buf, 20, guidLen)) {
          return;
        }
        String userGuid = buf.toString(20, guidLen, Charset.forName("gb2312"));

        Intent intent = new Intent();
        intent.setAction("com.norbetec.capi.chatboradcast");
        intent.putExtra("uid", uid);
        intent.putExtra("userGuid", userGuid);
        intent.putExtra("groupId", groupId);
        intent.putExtra("msgStatus", (int) msgType);
        appContext.sendBroadcast(intent);

        // Deletes using the groupId from the frame, not the one from preferences.
        chatRepository.deleteMessages(uid, userGuid, String.valueOf(groupId));
      } else if (msgType == 6 || msgType == 7) {
        if (!hasBytes(buf, 4, 4)) {
          return;
        }
        int textLen = buf.getInt(4);
        if (!hasBytes(buf, 8, textLen)) {
          return;
        }
        buf.toString(8, textLen, Charset.forName("gb2312"));
      } else if (msgType == 8) {
        if (!hasBytes(buf, 4, 12)) {
          return;
        }
        long uid = buf.getLong(4);
        int guidLen = buf.getInt(12);
        // The 12 bytes cover addDate (8) and the content length (4).
        if (!hasBytes(buf, 16, guidLen) || !hasBytes(buf, 16 + guidLen, 12)) {
          return;
        }
        String userGuid = buf.toString(16, guidLen, Charset.forName("gb2312"));
        long addDate = buf.getLong(16 + guidLen);

        int contentLen = buf.getInt(24 + guidLen);
        int contentOffset = 28 + guidLen;
        if (!hasBytes(buf, contentOffset, contentLen) || !hasBytes(buf, contentOffset + contentLen, 1)) {
          return;
        }
        String content = buf.toString(contentOffset, contentLen, Charset.forName("gb2312"));
        int contentType = buf.getByte(contentOffset + contentLen);

        saveMessageWithTime(content, uid, userGuid, contentType, addDate);
      }
    }
  }

  /**
   * Layout: header, msgId, uid long, length, text, type byte = 21 + n bytes; 10 text bytes give
   * 31.
   */
  public void sendTypeThreeMessage(int msgId, String message, int msgType, long uid, ChannelFutureListener listener) {
    try {
      byte[] messageBytes = message.getBytes("gb2312");
      ByteBuf buf = Unpooled.buffer(17 + messageBytes.length);

      buf.writeBytes(HEADER_3);
      buf.writeInt(msgId);
      buf.writeLong(uid);
      buf.writeInt(messageBytes.length);
      buf.writeBytes(messageBytes);
      buf.writeByte(msgType);

      writeFrame(buf, listener);
    } catch (IOException ignored) {
    }
  }

  @Override
  public void handlerAdded(ChannelHandlerContext ctx) {
    // Sends work only while the handler is in a pipeline; handlerRemoved clears this so writes
    // become no-ops.
    channel = ctx.channel();
    try {
      super.handlerAdded(ctx);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void handlerRemoved(ChannelHandlerContext ctx) {
    channel = null;
    try {
      super.handlerRemoved(ctx);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private String address;
  private int port;
  private int timeout;
  private ChannelFutureListener connectListener;

  /**
   * The address this channel was opened to, and the client's listener for later connect results.
   */
  public void setConnectionInfo(int port, int timeout, String address, ChannelFutureListener connectListener) {
    this.port = port;
    this.timeout = timeout;
    this.address = address;
    this.connectListener = connectListener;
  }

  public void setAppContext(Context context) {
    this.appContext = context;
  }

  /**
   * Call after setAppContext, since it reads the project id through appContext. groupName stays ""
   * when no extension exists.
   */
  public void initRepositories(ChatMessageDao chatRepo, UserExtensionDao userExtRepo) {
    this.chatRepository = chatRepo;
    groupName = "";
    UserExtension ext = userExtRepo.findCurrentExtension(AppPrefs.getProjectId(appContext));
    if (ext != null) groupName = ext.getGroupName();
  }

  /**
   * Layout: header, int id, long data = 16 bytes before the delimiter.
   */
  public void sendIdentity(int id, long data, ChannelFutureListener listener) {
    ByteBuf buffer = Unpooled.buffer();
    buffer.writeBytes(HEADER_5);
    buffer.writeInt(id);
    buffer.writeLong(data);
    writeFrame(buffer, listener);
  }

  @Override
  public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
    // Only ALL_IDLE triggers a heartbeat; every event is still passed along.
    if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.ALL_IDLE) {
      sendHeartbeat();
    }
    super.userEventTriggered(ctx, evt);
  }
}
