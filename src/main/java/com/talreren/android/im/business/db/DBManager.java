/*
 * Opens the IM database through DBHelper and keeps the DaoSession that every DAO obtains through
 * IMBusinessManager. Each instance opens its database in the constructor, plain or encrypted
 * depending on the configured key. It then logs a debug address when logging is on.
 */
package com.talreren.android.im.business.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talreren.android.im.business.ZAIM;
import com.talreren.android.im.business.db.gen.DaoMaster;
import com.talreren.android.im.business.db.gen.DaoSession;
import com.talreren.android.im.business.db.upgrade.DBHelper;

import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Method;

/**
 * desc : 数据库管理器
 */

public class DBManager {
    /**
     * Set once in the constructor and shared by all DAOs created afterwards.
     */
    private DaoSession daoSession;

    /**
     * Opens the database using the config's name and key (encrypted when the key is not empty).
     * The config must already be set when this runs.
     */
    public DBManager(Context context) {
        DBHelper helper = new DBHelper(context, ZAIM.getConfig().getDbName());
        String key = ZAIM.getConfig().getDbKey();
        // TextUtils.isEmpty treats both null and "" as empty, so either one opens a plain
        // database.
        Database db = TextUtils.isEmpty(key) ? helper.getWritableDb() : helper.getEncryptedWritableDb(key);
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        showDbDebugLog();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void showDbDebugLog() {
        if (ZAIM.getConfig().isLog()) {
            try {
                // The debug class is looked up by name so it need not be on the classpath. If it
                // is absent or the call fails, the exception is swallowed and nothing is logged.
                Class<?> dbDebugCls = Class.forName("com.amitshekhar.DebugDB");
                Method getAddressMethod = dbDebugCls.getMethod("getAddressLog");
                // getAddressLog is invoked as a static method, hence the null receiver.
                Object valueObj = getAddressMethod.invoke(null);
                Log.i("dbDebug", "" + valueObj);
            } catch (Exception e) {
            }
        }
    }
}
