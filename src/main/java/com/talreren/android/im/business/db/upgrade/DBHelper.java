/*
 * Opens the chat database through the generated DevOpenHelper. When the schema version changes, it
 * passes the message, last-sid and user-info tables to MigrationHelper so their rows are carried
 * across the upgrade.
 */
package com.talreren.android.im.business.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talreren.android.im.business.db.gen.DaoMaster;
import com.talreren.android.im.business.db.gen.P2PChatMessageDBEntityDao;
import com.talreren.android.im.business.db.gen.P2PChatMessageLastSidDBEntityDao;
import com.talreren.android.im.business.db.gen.UserInfoDBEntityDao;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends DaoMaster.DevOpenHelper {
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public DBHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * 升级时迁移各表的数据
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Neither version number is consulted: every upgrade, whatever its versions, runs the same
        // migration over exactly these three DAO classes.
        MigrationHelper.migrate(db, P2PChatMessageDBEntityDao.class,
                P2PChatMessageLastSidDBEntityDao.class,
                UserInfoDBEntityDao.class);
    }
}
