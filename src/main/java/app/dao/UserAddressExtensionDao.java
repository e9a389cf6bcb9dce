/*
 * Keeps UserAddressExtension rows per project and user through an xUtils DbManager built from the
 * given config. The user guid is read from preferences on every call, so deletes and lookups
 * follow whichever user is currently stored. Errors are printed and swallowed, and lookups then
 * return an empty list.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.UserAddressExtension;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class UserAddressExtensionDao {

    private Context context;
    private DbManager db;

    public UserAddressExtensionDao(DbManager.DaoConfig config, Context context) {
        this.context = context;
        db = x.getDb(config);
    }

    /**
     * Removes only the current user's rows for the project; other users' rows for the same project
     * stay.
     */
    public synchronized void deleteByProjectId(int projectId) {
        try {
            String userGuid = AppPrefs.getUserGuid(context);
            db.delete(UserAddressExtension.class, WhereBuilder.b("ProjectId", "=", projectId).and("UserGuid", "=", userGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<UserAddressExtension> findByProjectId(int projectId) {
        List userAddresses = new ArrayList();
        try {
            String userGuid = AppPrefs.getUserGuid(context);
            userAddresses = db.selector(UserAddressExtension.class).where("ProjectId", "=", projectId)
                    .and("UserGuid", "=", userGuid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (userAddresses == null) {
            return new ArrayList();
        }
        return userAddresses;
    }

    /**
     * Inserts the given rows as they are; rows whose UserGuid differs from the current user's will
     * not appear in findByProjectId.
     */
    public synchronized void saveAll(List userAddresses) {
        try {
            db.save(userAddresses);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
