/*
 * Keeps offline copies of user records per project, which can be looked up by guid, email or
 * phone. The current user's guid is read from AppPrefs on each call rather than cached. Each
 * method holds the instance lock and prints and swallows DbException, giving null, an empty list
 * or no change.
 */
package app.dao;

import android.content.Context;

import com.norbetec.capi.bean.UserBase;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import prefs.AppPrefs;

public class UserBaseDao {
    private DbManager db;
    private Context context;

    public UserBaseDao(DbManager.DaoConfig config, Context context) {
        this.context = context;
        this.db = x.getDb(config);
    }

    /**
     * 根据项目id删除离线用户表中用户
     */
    public synchronized void deleteByProjectId(int id){
        try {

            // 当前用户不删除
            WhereBuilder whereBuilder = WhereBuilder.b("projectId","=",id)
                    .and(
                            WhereBuilder.b("UserGuid","!=",AppPrefs.getUserGuid(context))
                                    .or("UserGuid","=",null));

            db.delete(UserBase.class, whereBuilder);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取项目中其他的用户信息
     */
    public synchronized List<UserBase> findOthersByProjectId(int ProjectId) {

        List list = new ArrayList();
        try {
            // Rows with a null UserGuid are not returned, because the != comparison is not true
            // for null.
            list = db.selector(UserBase.class).where("UserGuid", "!=", AppPrefs.getUserGuid(context))
                    .and("projectId","=",ProjectId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list==null) {
            list = new ArrayList();
        }
        return list;
    }


    /**
     * 根据邮箱或手机号查询获取用户
     * @param name 可以为邮箱和手机号
     */
    public synchronized UserBase findByEmailOrTel(String name) {
        UserBase user = null;
        try {
            // Email is tried first, and the phone column is queried only if no email matches. An
            // email match therefore wins even when another user has this value as a phone number.
            user = db.selector(UserBase.class).where("UserEmail", "=", name).findFirst();

            // 通过邮箱没查询到
            if (user == null) {
                user = db.selector(UserBase.class).where("UserTel", "=", name).findFirst();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 根据guid查询获取离线用户
     */
    public synchronized UserBase findByGuid(String userGuid) {
        UserBase user = null;
        try {
            user = db.selector(UserBase.class).where("UserGuid", "=", userGuid).findFirst();
        } catch (DbException e) {

            e.printStackTrace();
        }
        return user;
    }

    /**
     * 根据guid查询获取离线用户
     */
    public synchronized UserBase findUserByGuid(String  userGuid) {
        UserBase user = null;
        try {
            // Runs the same query as findByGuid.
            user = db.selector(UserBase.class).where("UserGuid", "=", userGuid).findFirst();
        } catch (DbException e) {

            e.printStackTrace();
        }
        return user;
    }

    /**
     * 保存或者更新用户
     */
    public synchronized void saveOrUpdateUser(UserBase user) {
        try {
            db.saveOrUpdate(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据userGuid替换用户
     */
    public synchronized void replaceByGuid(UserBase user, String userGuid) {
        try {

            // 删除旧用户信息
            int delete = db.delete(UserBase.class, WhereBuilder.b("UserGuid", "=", userGuid));

            // 新增新用户
            if (delete > 0) {
                // The new user is saved only if at least one old row was deleted. For example,
                // replacing a guid that was never stored deletes 0 rows, so nothing is saved and
                // the table stays unchanged.
                db.save(user);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
