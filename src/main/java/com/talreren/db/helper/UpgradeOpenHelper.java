/*
 * Overrides DevOpenHelper's upgrade step so that a schema version change hands the listed tables
 * to DbMigrator rather than running the default handling.
 */
package com.talreren.db.helper;

import android.content.Context;

import com.talreren.db.gen.DaoMaster;
import com.talreren.db.gen.FriendInfoDBEntityDao;
import com.talreren.db.gen.PushDBEntityDao;
import com.talreren.db.gen.RoomUserDBEntityDao;
import com.talreren.db.gen.SessionDBEntityDao;
import com.talreren.db.gen.StatisticsDbBeanDao;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends DaoMaster.DevOpenHelper {
    public UpgradeOpenHelper(Context context, String name) {
        super(context, name);
    }

    // 待升级的表，把所有需要升级的表放到参数中，使用 Class 类型
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The old and new versions are ignored, so these same five tables are migrated on every
        // upgrade; a new entity needs its Dao class added here.
        DbMigrator.migrate(db, SessionDBEntityDao.class, FriendInfoDBEntityDao.class, StatisticsDbBeanDao.class, RoomUserDBEntityDao.class, PushDBEntityDao.class);
    }
}
