/*
 * Saves and reads BaiduLatLng coordinate rows through an xUtils DbManager. Rows are fetched by
 * uploadStatus, and markUploaded moves listed ids to UploadSuccess. Only findByCommunity filters
 * on the user GUID read from AppPrefs in the constructor; deletes and the upload-status queries
 * cover every user's rows. Each DbException is caught and printed, so reads fall back to an empty
 * list.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BaiduLatLng;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class LatLngDao {
    private DbManager db;

    private String userGuid;

    private Context context;



    public LatLngDao(DbManager.DaoConfig niceDbConfig, Context context) {
        this.context = context;
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(niceDbConfig);
    }

    /**
     * 保存坐标集合
     * @param latlngs
     */
    public void saveAll(List<BaiduLatLng> latlngs) {
        try{
            db.save(latlngs);
        }catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByCommunity(String communityId, int projectId) {
        try {
            // Removes all of the community's coordinates in that project for every user, whatever
            // their uploadStatus.
            db.delete(BaiduLatLng.class, WhereBuilder.b("CommunityId", "=", communityId).and("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<BaiduLatLng> findByCommunity(String communityId, int projectId) {
        List<BaiduLatLng> list = new ArrayList<>();
        try {
            // The list starts empty, and the check on return also covers a null from findAll.
            list= db.selector(BaiduLatLng.class).where("CommunityId", "=", communityId).and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", projectId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BaiduLatLng>();
    }

    public List<BaiduLatLng> findByUploadStatus(int uploadStatus) {
        List<BaiduLatLng> list = new ArrayList<>();
        try {
            list = db.selector(BaiduLatLng.class).where("uploadStatus", "=", uploadStatus).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BaiduLatLng>();
    }

    public List<BaiduLatLng> findByUploadStatusAndCommunity(int uploadStatus, String communityGuid) {
        List<BaiduLatLng> list = new ArrayList<>();
        try {
            // Filters by upload status within one community, with no user or project filter.
            list = db.selector(BaiduLatLng.class).where("uploadStatus", "=", uploadStatus)
                    .and("CommunityId", "=", communityGuid)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BaiduLatLng>();
    }

    /**
     * Synchronized on this instance, so two calls on the same DAO run one at a time.
     */
    public synchronized void markUploaded(List<Integer> list) {
        KeyValue uploadStatus = new KeyValue("uploadStatus", EmUploadStatus.UploadSuccess.value);

        try {
            db.update(BaiduLatLng.class, WhereBuilder.b("Id", "IN", list), uploadStatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
