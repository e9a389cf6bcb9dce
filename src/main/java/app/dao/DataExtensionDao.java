/*
 * Stores and queries DataExtension rows in the xUtils database opened from the supplied config.
 * Most reads and deletes are scoped to the user GUID captured at construction and to the project
 * id read from AppPrefs on every call. Rows keyed "OutParameter" are kept apart: findOutParameter
 * fetches only that key, while findFirstByType skips it. Every method is synchronized on the
 * instance and catches DbException by printing it, so a failure shows up as null, an empty list or
 * no change rather than as an exception.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.DataExtension;
import com.norbetec.capi.bean.enumm.EmDataExt;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class DataExtensionDao {
    private DbManager db;
    /**
     * Read once in the constructor, so an instance keeps filtering by the user signed in when it
     * was built, while the project id is re-read from AppPrefs through context on each query.
     */
    private String userGuid;
    private Context context;

    public DataExtensionDao(DbManager.DaoConfig config, Context context) {
        userGuid = AppPrefs.getUserGuid(context);
        this.context = context;
        // x.getDb returns the DbManager for this config, and every query below goes through it.
        db = x.getDb(config);
    }

    /**
     * Inserts or replaces by primary key with no scoping of its own, so a row saved without
     * matching UserGuid and ProjectId values will not be found by the scoped finders below.
     */
    public synchronized void saveOrUpdate(DataExtension ext) {
        try {
            db.saveOrUpdate(ext);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the single OutParameter row for this session guid under the current user and
     * project, or null when none matches or the query throws.
     */
    public synchronized DataExtension findOutParameter(String dbGuid) {
        DataExtension ext = null;
        try {
            ext = db.selector(DataExtension.class)
                    .where("Sid", "=", dbGuid)
                    .and("UserGuid", "=", userGuid)
                    .and("key", "=", "OutParameter")
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Leaves out the OutParameter row and sorts by key ascending, so with keys "a" and "b" of the
     * same type the "a" row is returned; null when nothing matches.
     */
    public synchronized DataExtension findFirstByType(int dataType, String dbGuid) {
        DataExtension ext = null;
        try {
            ext = db.selector(DataExtension.class)
                    .where("EmType", "=", dataType)
                    .and("UserGuid", "=", userGuid)
                    .and("Sid", "=", dbGuid)
                    .and("key", "!=", "OutParameter")
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .orderBy("key")
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Takes projectId from the caller and applies no user filter, so rows of any user with this
     * sid and type match; a null from findAll becomes an empty list.
     */
    public synchronized List<DataExtension> findBySidAndType(String sid, int type, int projectId) {
        List<DataExtension> exts = new ArrayList<>();
        try {
            exts = db.selector(DataExtension.class)
                    .where("Sid", "=", sid)
                    .and("EmType", "=", type)
                    .and("ProjectId", "=", projectId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (exts == null) {
            exts = new ArrayList<>();
        }

        return exts;
    }

    /**
     * All five conditions must hold, so a row of another user or project with the same sid, type
     * and key is kept.
     */
    public synchronized void deleteBySidTypeKey(String sid, int type, String key) {
        try {
            db.delete(DataExtension.class, WhereBuilder.b("Sid", "=", sid)
                    .and("UserGuid", "=", userGuid)
                    .and("EmType", "=", type)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("key", "=", key));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on sid, key and the given project only, without the user filter, so the key is
     * removed for every user.
     */
    public synchronized void deleteByKey(String sid, String key, int projectId) {
        try {
            db.delete(DataExtension.class, WhereBuilder.b("Sid", "=", sid)
                    .and("ProjectId", "=", projectId)
                    .and("key", "=", key));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the current user's rows in the current project whose Sid is in noDeleteDbGuids,
     * sparing rows whose key equals key and rows of type Revisit; e.g. with list [A] and key
     * "OutParameter", an A row keyed "x" of type Other is removed while A's OutParameter row
     * stays.
     */
    public synchronized void deleteExcept(List noDeleteDbGuids, String key) {
        try {
            db.delete(DataExtension.class, WhereBuilder.b("UserGuid", "=", userGuid).and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("Sid", "IN", noDeleteDbGuids)
                    .and("key", "!=", key)
                    .and("EmType", "!=", EmDataExt.Revisit.value));
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every key of this type for the sid, including an OutParameter row when its EmType
     * matches, within the current user and project.
     */
    public synchronized void deleteBySidAndType(String sid, int type) {
        try {
            db.delete(DataExtension.class, WhereBuilder.b("Sid", "=", sid)
                    .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .and("EmType", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<DataExtension> findOtherAndCheckBySid(String sid) {
        List<DataExtension> exts = new ArrayList<>();
        try {
            // The nested WhereBuilder groups the two EmType tests into one OR, so the user and
            // project conditions apply to Other and Check rows alike.
            exts = db.selector(DataExtension.class)
                    .where("Sid", "=", sid)
                    .and(WhereBuilder.b("EmType", "=", EmDataExt.Other.value).or("EmType", "=", EmDataExt.Check.value))
                    .and("UserGuid", "=", userGuid)
                    .and("ProjectId", "=", AppPrefs.getProjectId(context))
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (exts == null) {
            exts = new ArrayList<>();
        }

        return exts;
    }

    /**
     * Inserts the whole list in one call; unlike saveOrUpdate it does not replace existing rows,
     * and a DbException is only printed.
     */
    public synchronized void saveAll(List data) {
        try {
            db.save(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
