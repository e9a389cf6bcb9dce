/*
 * Stores, in the local database, the current user's per-project extension record and the role rows
 * of any user in a project. Extension methods read the user guid from AppPrefs when called, while
 * the role methods take it as a parameter. Failures are printed and swallowed, giving null, an
 * empty list or no change.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.UserExtension;
import com.norbetec.capi.bean.UserRole;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

/**
 * 离线的用户信息操作
 */
public class UserExtensionDao {
    private DbManager db;
    private Context context;

    public UserExtensionDao(DbManager.DaoConfig config, Context context) {
        this.context = context;
        this.db = x.getDb(config);
    }

    /**
     * 根据项目id删除当前用户的扩展信息
     */
    public synchronized void deleteByProjectId(int id) {

        try {
            String guid = AppPrefs.getUserGuid(context);
            // Only the current user's extension for this project is removed; other users' rows
            // stay.
            db.delete(UserExtension.class, WhereBuilder.b("UserGuid","=",guid).and("ProjectId","=",id));

        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    /**
     * 保存当前用户
     */
    public synchronized void saveOrUpdateExtension(UserExtension currentUser) {
        try {
            db.saveOrUpdate(currentUser);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当前用户在项目中的扩展信息
     */
    public synchronized UserExtension findCurrentExtension(int projectId) {

        UserExtension extension = null;

        String currentUserG = AppPrefs.getUserGuid(context);
        try {
            // findFirst returns null when the current user has no extension in projectId, and also
            // when the query fails.
            extension = db.selector(UserExtension.class).where("UserGuid", "=", currentUserG)
                    .and("ProjectId","=",projectId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return extension;
    }

    /**
     * 记录角色
     */
    public void saveAll(List<UserRole> roleList) {
        try {
            // save inserts and removes nothing. Earlier roles stay unless deleteUserRoles has
            // cleared them for that user and project first.
            db.save(roleList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户在项目中的角色
     */
    public void deleteUserRoles(String userGuid,int projectId) {
        try {
            // 删除用户当前角色列表
            db.delete(UserRole.class, WhereBuilder.b("userGuid","=",userGuid).and("projectId","=",projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找用户的当前项目角色
     */
    public List findUserRoles(String userGuid,int projectId) {

        List<UserRole> roles = null;
        try {

            // 查找用户角色
            roles = db.selector(UserRole.class)
                    .where("userGuid", "=", userGuid)
                    .and("projectId","=",projectId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A failed query leaves roles null, so it is replaced by an empty list here.
        if (roles==null) {
            roles = new ArrayList<>();
        }
        return roles;
    }
}
