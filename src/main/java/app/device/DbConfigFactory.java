/*
 * Builds the xUtils DAO configuration for a local database file "questionnaire.db" at schema
 * version 1, with open and upgrade listeners that are wired in but perform no work.
 */
package app.device;

import android.content.Context;

import org.xutils.DbManager;

public abstract class DbConfigFactory {
    public static DbManager.DaoConfig createDaoConfig(Context context) {
        // 数据库配置
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("questionnaire.db")
                .setDbVersion(1)
                .setDbOpenListener(DbConfigFactory::onDbOpened)
                .setDbUpgradeListener(DbConfigFactory::onDbUpgrade);
        return daoConfig;
    }

    /**
     * The body is empty, so a change of the schema version alters no tables here.
     */
    private static void onDbUpgrade(DbManager db, int oldVersion, int newVersion) {

    }


    private static void onDbOpened(DbManager db) {

    }
}
