package app.util;

import org.xutils.DbManager;

/**
 * xUtils database configs: CAPI.db, log.db and ChatAI.db in the default databases folder (the same
 * files question.db.DatabaseHelper opens by name). One config per database.
 */
public class DbConfigs {
    private static DbManager.DaoConfig capiConfig;
    private static DbManager.DaoConfig logConfig;
    private static DbManager.DaoConfig chatAiConfig;

    public static synchronized DbManager.DaoConfig capiConfig() {
        if (capiConfig == null) {
            capiConfig = new DbManager.DaoConfig().setDbName("CAPI.db").setDbVersion(1);
        }
        return capiConfig;
    }

    public static DbManager.DaoConfig getDaoConfig() {
        return capiConfig();
    }

    public static synchronized DbManager.DaoConfig logConfig() {
        if (logConfig == null) {
            logConfig = new DbManager.DaoConfig().setDbName("log.db").setDbVersion(1);
        }
        return logConfig;
    }

    public static synchronized DbManager.DaoConfig chatAiConfig() {
        if (chatAiConfig == null) {
            chatAiConfig = new DbManager.DaoConfig().setDbName("ChatAI.db").setDbVersion(1);
        }
        return chatAiConfig;
    }
}
