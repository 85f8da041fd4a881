/*
 * Opens the app's greenDAO database through UpgradeOpenHelper on Robolectric's SQLite, with setUp
 * recreating the db and session fields before each test. The tests check queries by property and
 * the mapping of a raw cursor through CursorMapper. They also check that a session row is replaced
 * when it is saved again, and that onUpgrade keeps existing rows.
 */
package com.talreren.db;

import static org.junit.Assert.assertEquals;

import com.talreren.db.cursor.CursorMapper;
import com.talreren.db.entity.SessionDBEntity;
import com.talreren.db.entity.StatisticsDbBean;
import com.talreren.db.gen.DaoMaster;
import com.talreren.db.gen.DaoSession;
import com.talreren.db.gen.SessionDBEntityDao;
import com.talreren.db.gen.StatisticsDbBeanDao;
import com.talreren.db.helper.UpgradeOpenHelper;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's greenDAO schema on Robolectric's SQLite, opened through its own open helper. */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    private Database db;
    private DaoSession session;

    @Before
    public void setUp() {
        // opened as DbManager opens it
        db = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "test_db").getEncryptedWritableDb("DB_PASSWORD_PLACEHOLDER");
        // Every DAO in the tests comes from this one session over db.
        session = new DaoMaster(db).newSession();
    }

    /**
     * Builds a statistics row with the three properties that the queries filter on or read back.
     */
    private static StatisticsDbBean bean(long userId, String type, String json) {
        StatisticsDbBean bean = new StatisticsDbBean();
        bean.loginUserId = userId;
        bean.entityType = type;
        bean.json = json;
        return bean;
    }

    @Test
    public void statisticsRowsAreReadBackByTheirPropertiesAndMappedByCursorMapper() {
        StatisticsDbBeanDao dao = session.getStatisticsDbBeanDao();
        dao.insert(bean(7, "click", "{\"a\":1}"));
        dao.insert(bean(8, "click", "{\"a\":2}"));
        dao.insert(bean(7, "show", "{\"a\":3}"));

        // Both conditions must hold, so of the three rows, user 8's click and user 7's show are
        // left out, which leaves one row.
        List<StatisticsDbBean> rows = dao.queryBuilder()
                .where(StatisticsDbBeanDao.Properties.LoginUserId.eq(7L),
                        StatisticsDbBeanDao.Properties.EntityType.eq("click")).list();
        assertEquals(1, rows.size());
        assertEquals("{\"a\":1}", rows.get(0).json);

        // BaseWrapperDao reads rows through CursorMapper, which maps the column names back to fields
        Cursor cursor = dao.queryBuilder().where(StatisticsDbBeanDao.Properties.EntityType.eq("show"))
                .buildCursor().query();
        // A new cursor sits before the first row, so moveToFirst is needed before CursorMapper
        // reads its columns.
        cursor.moveToFirst();
        StatisticsDbBean mapped = CursorMapper.toEntity(cursor, StatisticsDbBean.class);
        cursor.close();
        assertEquals(7, mapped.loginUserId);
        assertEquals("show", mapped.entityType);
        assertEquals("{\"a\":3}", mapped.json);
    }

    @Test
    public void savingASessionAgainReplacesTheRowOfThatUserAndSession() {
        SessionDBEntityDao dao = session.getSessionDBEntityDao();
        SessionDBEntity first = new SessionDBEntity();
        first.loginUserId = 1;
        first.sessionId = 2;
        first.content = "hi";
        dao.insertOrReplaceInTx(first);
        SessionDBEntity second = new SessionDBEntity();
        second.loginUserId = 1;
        second.sessionId = 2;
        second.content = "bye";
        second.unreadNum = 3;
        // second has the same loginUserId and sessionId as first, and the test expects it to
        // replace that row, not add one, with both content and unreadNum taken from second.
        dao.insertOrReplaceInTx(second);

        List<SessionDBEntity> rows = dao.queryBuilder().where(SessionDBEntityDao.Properties.SessionId.eq(2L)).list();
        assertEquals(1, rows.size());
        assertEquals("bye", rows.get(0).content);
        assertEquals(3, rows.get(0).unreadNum);
    }

    @Test
    public void upgradeKeepsTheRowsOfEveryTable() {
        session.getStatisticsDbBeanDao().insert(bean(7, "click", "{}"));

        // onUpgrade runs directly on the open database, from version 1 to 2, without reopening it.
        new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "test_db").onUpgrade(db, 1, 2);

        DaoSession upgraded = new DaoMaster(db).newSession();
        assertEquals(1, upgraded.getStatisticsDbBeanDao().queryBuilder()
                .where(StatisticsDbBeanDao.Properties.EntityType.eq("click")).count());
        // A count of 0 rather than an SQLite error shows that the session table exists after the
        // upgrade and is just empty.
        assertEquals(0, upgraded.getSessionDBEntityDao().count());
    }
}
