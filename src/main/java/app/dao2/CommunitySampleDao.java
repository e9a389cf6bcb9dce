/*
 * Looks up and updates CommunitySampleBean rows in an xUtils database for the user GUID read from
 * AppPrefs at construction. DbException is printed and swallowed, so a failed lookup returns null
 * and a failed update changes nothing.
 */
package app.dao2;

import android.content.Context;

import com.norbetec.capi.draw.been.CommunitySampleBean;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;
import prefs.AppPrefs;

public class CommunitySampleDao {

    private DbManager db;
    private String userGuid;
    private Context context;

    public CommunitySampleDao(DbManager.DaoConfig config, Context context) {
        this.context = context;
        userGuid = AppPrefs.getUserGuid(context);
        db = x.getDb(config);
    }

    /**
     * Returns the first match for the community and the current user, or null when none exists or
     * the query throws.
     */
    public CommunitySampleBean findByCommunityId(String communityId) {
        CommunitySampleBean sampleBean = null;
        try {
            sampleBean = db.selector(CommunitySampleBean.class)
                    .where("CommunityId", "=", communityId)
                    .and("UserGuid", "=", userGuid)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sampleBean;
    }

    /**
     * Writes the bean back to the row matched by its id.
     */
    public void update(CommunitySampleBean sampleBean) {
        try {
            db.update(sampleBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
