/*
 * Opens the chat database with greenDAO's generated dev helper, but handles schema upgrades by
 * migrating its three tables.
 */
package com.talreren.android.im.business.db.upgrade;

import android.content.Context;

import com.talreren.android.im.business.db.gen.DaoMaster;
import com.talreren.android.im.business.db.gen.P2PChatMessageDBEntityDao;
import com.talreren.android.im.business.db.gen.P2PChatMessageLastSidDBEntityDao;
import com.talreren.android.im.business.db.gen.UserInfoDBEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * Greendao升级
 */
public class ChatDbOpenHelper extends DaoMaster.DevOpenHelper {

    public ChatDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade runs the same migration, and any new
     * entity table must be added to this list.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, P2PChatMessageDBEntityDao.class, P2PChatMessageLastSidDBEntityDao.class, UserInfoDBEntityDao.class);
    }
}
