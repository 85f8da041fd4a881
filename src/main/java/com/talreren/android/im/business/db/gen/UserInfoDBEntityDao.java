/*
 * Maps UserInfoDBEntity objects to the USER_INFO_DBENTITY table through greenDAO's AbstractDao.
 * uid is a Long key stored in the _id column, and avatar and nickname are text columns.
 * createTable and dropTable manage the schema, and bindValues copies an entity into a statement
 * for writes. readEntity and readKey turn cursor rows back into objects. The Properties ordinals,
 * the CREATE statement, the bind indexes and the cursor offsets all follow the same uid, avatar,
 * nickname order, so a change to one must be made in all of them.
 */
package com.talreren.android.im.business.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.talreren.android.im.business.db.entity.UserInfoDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_DBENTITY".
 */
public class UserInfoDBEntityDao extends AbstractDao<UserInfoDBEntity, Long> {

    public static final String TABLENAME = "USER_INFO_DBENTITY";

    /**
     * Properties of entity UserInfoDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks uid as the primary key; ordinal 0 is its position after the entity's
         * cursor offset, and its bind index is the ordinal plus one.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
    }


    public UserInfoDBEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with no
        // uid bound gets an id from SQLite, which updateKeyAfterInsert then copies into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"NICKNAME\" TEXT);"); // 2: nickname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_DBENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoDBEntity entity) {
        // Earlier values are cleared first because statements are reused; a null field is then
        // left unbound and written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoDBEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement, so
        // both overloads must keep identical indexes.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so offset + 0 is _id; a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoDBEntity readEntity(Cursor cursor, int offset) {
        UserInfoDBEntity entity = new UserInfoDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // nickname
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoDBEntity entity, int offset) {
        // Refills an existing object in place, reading the same three positions as the overload
        // that constructs a new entity.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoDBEntity entity, long rowId) {
        // Example: an entity saved with a null uid that lands in row 42 comes back with uid 42,
        // and 42 is also returned as the key.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoDBEntity entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfoDBEntity entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
