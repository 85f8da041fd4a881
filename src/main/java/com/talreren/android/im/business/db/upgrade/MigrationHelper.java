/*
 * Rebuilds tables without losing rows. First, each listed table is renamed to NAME_TEMP. Then
 * every schema table is created, and the shared columns are copied back. All renames must happen
 * before createAllTables, because it is called with ifNotExists true and would otherwise keep the
 * old table. Columns dropped from the schema are lost.
 */
package com.talreren.android.im.business.db.upgrade;

import android.database.Cursor;
import android.text.TextUtils;

import com.talreren.android.im.business.db.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrade that keeps the rows: each table is moved aside, the tables of the new schema are
 * created, and the columns that both have are copied back.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            configs.add(config);
            // Removes a _TEMP left by an earlier interrupted run, which would make the rename
            // fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "_TEMP\"");
            if (!columns(db, config.tablename).isEmpty()) {
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" RENAME TO \"" + config.tablename + "_TEMP\"");
            }
        }
        DaoMaster.createAllTables(db, true);
        for (DaoConfig config : configs) {
            List<String> kept = columns(db, config.tablename + "_TEMP");
            // No old table, so there is nothing to copy and no _TEMP to drop.
            if (kept.isEmpty()) continue;
            // Keeps only the old columns that still exist in the new schema.
            kept.retainAll(Arrays.asList(config.allColumns));
            // When no column survives, the old rows are dropped with _TEMP.
            if (!kept.isEmpty()) {
                String names = "\"" + TextUtils.join("\",\"", kept) + "\"";
                String values = names;
                List<String> addedNames = new ArrayList<>();
                List<String> addedValues = new ArrayList<>();
                // Example: the old table has _id, SID; the new one adds STATUS INTEGER NOT NULL.
                // This gives INSERT INTO "T" ("_id","SID","STATUS") SELECT "_id","SID",0 FROM
                // "T_TEMP".
                requiredDefaults(db, config.tablename, kept, addedNames, addedValues);
                for (int i = 0; i < addedNames.size(); i++) {
                    names += ",\"" + addedNames.get(i) + "\"";
                    values += "," + addedValues.get(i);
                }
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + names + ") SELECT " + values + " FROM \"" + config.tablename + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + config.tablename + "_TEMP\"");
        }
    }

    private static void requiredDefaults(Database db, String table, List<String> kept, List<String> names, List<String> values) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // Only new NOT NULL columns with no default and outside the primary key need a
                // value, since the rest accept NULL or fill themselves.
                if (kept.contains(name) || cursor.getInt(cursor.getColumnIndex("notnull")) == 0
                        || !cursor.isNull(cursor.getColumnIndex("dflt_value"))
                        || cursor.getInt(cursor.getColumnIndex("pk")) > 0) continue;
                String type = cursor.getString(cursor.getColumnIndex("type"));
                names.add(name);
                // TEXT columns get an empty string. Every other type gets 0.
                values.add("TEXT".equalsIgnoreCase(type) ? "''" : "0");
            }
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) columns.add(cursor.getString(cursor.getColumnIndex("name")));
        } finally {
            cursor.close();
        }
        return columns;
    }
}
