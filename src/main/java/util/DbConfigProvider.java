package util;

import app.util.DbConfigs;

import org.xutils.DbManager;

/**
 * The database configs under the names its callers use; ChatMsgEntity and Traffic live in CAPI.db.
 */
public class DbConfigProvider {
    public static DbManager.DaoConfig capiConfig() {
        return DbConfigs.capiConfig();
    }

    public static DbManager.DaoConfig chatCapiConfig() {
        return DbConfigs.capiConfig();
    }

    public static DbManager.DaoConfig trafficConfig() {
        return DbConfigs.capiConfig();
    }

    public static DbManager.DaoConfig chatAiConfig() {
        return DbConfigs.chatAiConfig();
    }
}
