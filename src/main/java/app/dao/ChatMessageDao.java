/*
 * Persists ChatMsgEntity messages in the chat database, scoping most queries to the current user
 * and project. The user guid is read from preferences once, in the constructor, while the project
 * id is read again on every call. A project switch therefore takes effect at once, but a user
 * change needs a new instance. All methods are synchronized on the instance and catch DbException
 * by printing it; single-row lookups then return null and list lookups return an empty list.
 * Writes update individual columns of a row found by its Id.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.ChatMsgEntity;

import util.DbConfigProvider;
import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ChatMessageDao {

    /**
     * Fixed at construction; queries and deletes that filter on UserGuid keep using this value
     * even if the stored user changes later.
     */
    private String userGuid;
    private Context context;
    private DbManager db;

    public ChatMessageDao(Context context) {
        this.userGuid = AppPrefs.getUserGuid(context);
        this.context = context;
        db = x.getDb(DbConfigProvider.chatCapiConfig());
    }

    public synchronized void deleteById(int id) {
        try {
            db.delete(ChatMsgEntity.class, WhereBuilder.b("Id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the rows that match all five columns: sender, Uid, recipient name, current
     * project and current user.
     */
    public synchronized void deleteMessages(long uid, String sendUser, String sendToName) {
        try {
            db.delete(ChatMsgEntity.class, WhereBuilder.b("SendUser", "=", sendUser)
                    .and("Uid", "=", uid)
                    .and("SendToName", "=", sendToName)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("UserGuid", "=", userGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row with the highest Id in the whole table, not limited to the current user or
     * project, since orderBy with true sorts descending. Returns null when the table is empty.
     */
    public synchronized ChatMsgEntity findLatestMessage() {
        ChatMsgEntity data = null;
        try {
            data = db.selector(ChatMsgEntity.class).orderBy("Id", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    public synchronized ChatMsgEntity findById(int messageId) {
        ChatMsgEntity data = null;
        try {
            data = db.selector(ChatMsgEntity.class).where("Id", "=", messageId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Fetches the messages whose Id is in the array, in whatever order the database returns them.
     */
    public synchronized List findByIds(int[] messageIds) {
        List messages = null;
        try {
            messages = db.selector(ChatMsgEntity.class).where("Id", "IN", messageIds).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (messages == null) {
            return new ArrayList();
        }
        return messages;
    }

    /**
     * Builds one page of a conversation: read messages in descending Id order, skipping offset
     * rows and taking pageSize, followed by all unread messages. For example, pageSize 20 and
     * offset 40 give read messages 41 to 60 counting from the newest, plus every unread one, so
     * the result can hold more than pageSize entries.
     */
    public synchronized List findRecentMessages(String sendToName, int pageSize, int offset) {
        List messages = new ArrayList();
        try {
            List messagesOfRead = db.selector(ChatMsgEntity.class).where("SendToName", "=", sendToName)
                    .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("ReadStatus", "=", 1)
                    .orderBy("Id", true)
                    .offset(offset)
                    .limit(pageSize)
                    .findAll();
            // Calling another synchronized method here works because the monitor is reentrant for
            // the thread that already holds it.
            List messagesOfUnread = findUnreadMessages(sendToName);
            if (messagesOfRead != null) {
                messages.addAll(messagesOfRead);
            }
            if (messagesOfUnread != null) {
                messages.addAll(messagesOfUnread);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messages;
    }

    public synchronized List findUnreadMessages(String sendToName) {
        //是全量查询所有未读消息
        List messages = null;
        try {
            // There is no offset, limit or ordering, so the order of unread messages is left to
            // the database.
            messages = db.selector(ChatMsgEntity.class).where("SendToName", "=", sendToName)
                    .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("ReadStatus", "=", 0)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (messages == null) {
            return new ArrayList();
        }
        return messages;
    }

    /**
     * Returns the largest Uid stored across all rows, or 0 when the table is empty or the query
     * fails.
     */
    public synchronized long getLatestUid() {
        ChatMsgEntity data = null;
        try {
            data = db.selector(ChatMsgEntity.class).orderBy("Uid", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (data != null) {
            return data.getUid();
        }
        return 0;
    }

    public synchronized void saveMessage(ChatMsgEntity message) {
        try {
            db.save(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the Msg and UploadFileSize columns of one row in a single statement.
     */
    public synchronized  void updateMessageContentAndSize(int messageId, String messageContent, long uploadFileSize) {
        KeyValue content = new KeyValue("Msg", messageContent);
        KeyValue size = new KeyValue("UploadFileSize", uploadFileSize);
        try {
            db.update(ChatMsgEntity.class, WhereBuilder.b("Id", "=", messageId), content, size);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized  void updateUploadFileSize(long uploadFileSize, int messageId) {
        KeyValue size = new KeyValue("UploadFileSize", uploadFileSize);
        try {
            db.update(ChatMsgEntity.class, WhereBuilder.b("Id", "=", messageId), size);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes Status from 2 to 1 for every message of the current user, in any project.
     */
    public synchronized  void resetPendingStatus() {
        KeyValue keyValue = new KeyValue("Status", 1);
        try {
            db.update(ChatMsgEntity.class, WhereBuilder.b("UserGuid", "=", userGuid).and("Status", "=", 2), keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized  void updateLocalPath(int messageId, String localPath) {
        KeyValue keyValue = new KeyValue("LocalPath", localPath);
        try {
            db.update(ChatMsgEntity.class, WhereBuilder.b("Id", "=", messageId), keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets ReadStatus to 1 on every unread message of the current user in the current project,
     * across all conversations.
     */
    public synchronized  void markAllRead() {
        KeyValue keyValue = new KeyValue("ReadStatus", 1);
        try {
            db.update(ChatMsgEntity.class, WhereBuilder.b("ReadStatus", "=", 0).
                    and("ProjectId", "=", AppPrefs.getProjectId(context)).
                    and("UserGuid", "=", userGuid),
                    keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the status and overwrites AddDate with the current time, in milliseconds since the
     * epoch.
     */
    public synchronized  void updateStatusAndDate(int messageId, int status) {
        KeyValue keyValue = new KeyValue("Status", status);
        KeyValue keyValue2 = new KeyValue("AddDate", System.currentTimeMillis());
        try {
            db.update(ChatMsgEntity.class, WhereBuilder.b("Id", "=", messageId), keyValue, keyValue2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
