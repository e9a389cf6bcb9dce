/*
 * Stores CommunityStrategy rows in an xUtils database and tracks their upload state.
 * findByCommunityAndProject is scoped to the user GUID read from AppPrefs at construction, while
 * findByUploadStatus and markUploaded work across all users. save inserts a new row and update
 * rewrites one that already exists. Every method prints DbException and swallows it.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.CommunityStrategy;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;
import prefs.AppPrefs;

public class CommunityStrategyDao {

    private DbManager db;
    private String userGuid;
    private Context context;

    public CommunityStrategyDao(DbManager.DaoConfig config, Context context) {
        this.context = context;
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(config);
    }

    /**
     * A null result from the selector becomes an empty list, so callers can iterate without a
     * check.
     */
    public List findByUploadStatus(int uploadStatus) {
        List list = new ArrayList<>();
        try {
            list = db.selector(CommunityStrategy.class)
                    .where("UploadStatus", "=", uploadStatus)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }




    /**
     * Returns null both when no row matches and when the query throws.
     */
    public CommunityStrategy findByCommunityAndProject(String communityId, int projectId) {
        CommunityStrategy strategy = null;
        try {
            strategy = db.selector(CommunityStrategy.class)
                    .where("CommunityId", "=", communityId)
                    .and("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return strategy;
    }

    public void save(CommunityStrategy strategy) {
        try {
            db.save(strategy);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update(CommunityStrategy strategy) {
        try {
            db.update(strategy);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets uploadStatus to UploadSuccess for each row whose Id is in ids. It is synchronized on
     * this DAO, so overlapping calls through one instance run one at a time.
     */
    public synchronized void markUploaded(List ids) {
        KeyValue keyValue = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);
        try {
            db.update(CommunityStrategy.class, WhereBuilder.b("Id", "IN", ids), keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
