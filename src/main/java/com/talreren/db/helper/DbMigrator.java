/*
 * Migrates greenDAO tables in three ordered passes. Every existing table is renamed to a _TEMP
 * copy, then each DAO's createTable builds the new schema. Rows are then copied back through the
 * columns both schemas share, and the copy is dropped.
 */
package com.talreren.db.helper;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：保留各表中新旧结构共有的列的数据，其余按新结构重建
 */
public class DbMigrator {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // Dropping a leftover _TEMP table keeps the rename below from failing on a name clash.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            // A table that does not exist yet is only created, with nothing to copy.
            if (getColumns(db, table) != null) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
                tables.add(table);
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // The generated static createTable(db, true) is called by reflection; true makes
                // it skip tables that already exist.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        for (String table : tables) {
            List<String> columns = new ArrayList<>(Arrays.asList(getColumns(db, table)));
            // Columns are intersected by name: old (_id, NAME, AGE) and new (_id, NAME, CITY) copy
            // only _id and NAME.
            columns.retainAll(Arrays.asList(getColumns(db, table + "_TEMP")));
            if (!columns.isEmpty()) {
                String names = "\"" + android.text.TextUtils.join("\",\"", columns) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    // 表不存在时返回 null
    private static String[] getColumns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return cursor.getColumnNames();
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
