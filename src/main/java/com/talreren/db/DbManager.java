/*
 * Gives the app one shared greenDAO session over an encrypted SQLite database. getInstance
 * triggers construction once, through the holder class. The constructor opens the database through
 * UpgradeOpenHelper, so version changes run migrations, then wraps it in a DaoMaster and opens the
 * session. In debug mode it also logs a database inspector address.
 */
package com.talreren.db;

import com.talreren.BaseApplication;
import com.talreren.db.gen.DaoMaster;
import com.talreren.db.gen.DaoSession;
import com.talreren.db.helper.UpgradeOpenHelper;
import com.talreren.log.Logger;

import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Method;

public class DbManager {

    private DaoSession daoSession;

    public DbManager() {
        DaoMaster.DevOpenHelper devOpenHelper = new UpgradeOpenHelper(BaseApplication.getAppContext(),
                "talreren_consulation_db");//devOpenHelper对象通过数据库名称创建SQLite数据库，并管理其版本更新，以及获取到可读写的SQLiteDatabase对象
        Database db = devOpenHelper.getEncryptedWritableDb("DB_PASSWORD_PLACEHOLDER");// 密码
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        showDebugDbAddress();
    }

    public static DbManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 自动会唯一实例化Holder中的产品
     */
    private static class InstanceHolder {
        /**
         * The JVM initialises this holder on the first getInstance call and only once, so the
         * singleton is created lazily and without explicit locking.
         */
        private static final DbManager INSTANCE = new DbManager();
    }

    // 打印db地址 debug 工具
    private void showDebugDbAddress() {
        if (BaseApplication.isDebugMode()) {
            try {
                // Looked up by reflection, so there is no compile-time dependency; if the class is
                // absent, the exception is swallowed and nothing is logged.
                Class<?> clazz = Class.forName("com.amitshekhar.DebugDB");
                Method method = clazz.getMethod("getAddressLog");
                Object value = method.invoke(null);
                Logger.debug("dbDebug", value + "");
            } catch (Exception ignored) {
            }
        }
    }
}
