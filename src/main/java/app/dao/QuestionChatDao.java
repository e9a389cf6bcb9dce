/*
 * Stores chat entries for questions in the database that DbConfigProvider.chatAiConfig()
 * describes, so every instance uses that one configuration. Entries are listed by question name
 * and dbGuid, and their message columns are updated by matching the addDate value. Upload status
 * is set for a batch of ids at once. Database errors are printed and swallowed.
 */
package app.dao;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.bean.questionnary.QuestionChat;

import util.DbConfigProvider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class QuestionChatDao {
    private DbManager db;

    public QuestionChatDao() {
        db = org.xutils.x.getDb(DbConfigProvider.chatAiConfig());
    }

    /**
     * Returns the entries for one question within one dbGuid, in no stated order. The result is
     * never null.
     */
    public synchronized List listByQuestionAndGuid(String questionName, String dbGuid) {
        List items = new ArrayList();
        try {
            items = db.selector(QuestionChat.class)
                    .where("questionName", "=", questionName)
                    .and("dbGuid", "=", dbGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (items == null) {
            return new ArrayList();
        }
        return items;
    }

    /**
     * Returns the entries of one dbGuid in ascending id order. The two aiMessage conditions
     * together keep only rows whose aiMessage holds at least one character.
     */
    public synchronized List listByGuid(String dbGuid) {
        List items = new ArrayList();
        try {
            items = db.selector(QuestionChat.class)
                    .where("dbGuid", "=", dbGuid)
                    .and("aiMessage", "!=", "")
                    .and("aiMessage", "!=", null)
                    .orderBy("id")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (items == null) {
            return new ArrayList();
        }
        return items;
    }

    public synchronized void save(QuestionChat item) {
        try {
            db.save(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * addDate acts as the row key here: every entry with exactly that addDate gets both aiMessage
     * and speechToText overwritten. The value must therefore be unique among entries for only one
     * row to change.
     */
    public synchronized void updateAiMessage(long addDate, String aiMessage, String speechToText) {
        KeyValue aiMessage1 = new KeyValue("aiMessage", aiMessage);
        KeyValue speechToText1 = new KeyValue("speechToText", speechToText);
        try {
            db.update(QuestionChat.class, WhereBuilder.b("addDate", "=", addDate), aiMessage1, speechToText1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by addDate in the same way as updateAiMessage, writing normalResult into
     * normalMessage and audioList into audioPath.
     */
    public synchronized void updateNormalMessage(long addDate, String normalResult, String audioList) {
        KeyValue normalMessage = new KeyValue("normalMessage", normalResult);
        KeyValue audioPath = new KeyValue("audioPath", audioList);
        try {
            db.update(QuestionChat.class, WhereBuilder.b("addDate", "=", addDate), normalMessage, audioPath);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void markUploaded(List<Integer> chatIds) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            // A single IN clause sets uploadStatus to the value of UploadSuccess on every entry
            // whose id is in chatIds.
            db.update(QuestionChat.class, WhereBuilder.b("id", "IN", chatIds), uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
