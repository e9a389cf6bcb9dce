/*
 * Keeps project messages and project configs in an xUtils DbManager built from the given config.
 * Message reads and message deletion are limited to the user GUID read from preferences at
 * construction, while config rows are keyed by project id alone. Database errors are printed and
 * swallowed: a failed write leaves no trace, and list reads then return an empty list.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.ProjectConfig;
import com.norbetec.capi.bean.ProjectMessage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import prefs.AppPrefs;

public class ProjectDao {
    private Context context;
    private DbManager db;
    /**
     * Read once in the constructor. If the signed-in user changes, the scoped queries keep using
     * the old GUID until a new instance is built, except findMessage, which reads it again.
     */
    private String userGuid;

    public ProjectDao(DbManager.DaoConfig daoConfig, Context context) {
        this.context = context;
        userGuid = AppPrefs.getUserGuid(context);
        db = org.xutils.x.getDb(daoConfig);
    }

    public synchronized void deleteConfigs(int projectId) {
        try {
            // Removes every config row of the project, whichever user it came from.
            db.delete(ProjectConfig.class, WhereBuilder.b("ProjectId", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteMessages(int projectId) {
        try {
            // Deletes only the current user's message rows for this project.
            db.delete(ProjectMessage.class, WhereBuilder.b("ProjectId", "=", projectId).and("UserGuid", "=", userGuid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List listConfigs(int projectId) {
        List<ProjectConfig> configs = null;
        try {
            configs = db.selector(ProjectConfig.class).where("ProjectId", "=", projectId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return configs == null ? new ArrayList() : configs;
    }

    /**
     * Returns the current user's messages whose IsPartake equals isPartake, leaving out those
     * added by projectAddUser. In SQL a "!=" test against NULL is not true, so rows with no
     * ProjectAddUser are left out as well.
     */
    public synchronized List listPartaking(boolean isPartake, String projectAddUser) {
        List<ProjectMessage> projects = null;
        try {
            projects = db.selector(ProjectMessage.class).where("UserGuid", "=", userGuid).and("IsPartake", "=", isPartake).and("ProjectAddUser", "!=", projectAddUser).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return projects == null ? new ArrayList() : projects;
    }

    public synchronized List listByAddUser(String userName) {
        List<ProjectMessage> projects = null;
        try {
            // The true argument sorts by ProjectAddDate in descending order.
            projects = db.selector(ProjectMessage.class).where("ProjectAddUser", "=", userName).and("UserGuid", "=", userGuid).orderBy("ProjectAddDate", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return projects == null ? new ArrayList() : projects;
    }

    public synchronized List listAllMessages() {
        List<ProjectMessage> messages = null;
        try {
            messages = db.selector(ProjectMessage.class).where("UserGuid", "=", userGuid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messages == null ? new ArrayList() : messages;
    }

    /**
     * Returns null when no row matches or the query fails. It reads the GUID from preferences on
     * each call instead of using the field.
     */
    public synchronized ProjectMessage findMessage(int projectId) {
        ProjectMessage message = null;
        String userGuid = AppPrefs.getUserGuid(context);
        try {
            message = db.selector(ProjectMessage.class).where("ProjectId", "=", projectId).and("UserGuid", "=", userGuid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return message;
    }

    public synchronized void saveItems(List<ProjectConfig> items) {
        try {
            // save only inserts rows. Unlike saveOrUpdateMessage, it does not replace rows that
            // are already stored.
            db.save(items);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveMessages(List<ProjectMessage> messages) {
        try {
            db.save(messages);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveOrUpdateMessage(ProjectMessage message) {
        try {
            db.saveOrUpdate(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
