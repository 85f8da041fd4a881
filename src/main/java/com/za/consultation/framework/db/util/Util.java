/*
 * Maps entity objects to and from database rows by reflection over their declared fields. parse(T)
 * turns each non-static field into a ContentValues entry. Numbers and strings go in directly, and
 * everything else goes in as Gson JSON. parse(Cursor, Class) builds a new instance and fills it
 * from the cursor's current row, turning snake_case column names into camelCase field names. A
 * List field "x" can travel as a String field "xCollectionJson": putCollectionJsonValue writes
 * that string from the list, and reading the row restores the list from it.
 */
package com.za.consultation.framework.db.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

public class Util {

    /**
     * Suffix that names the String field holding a list's JSON, so a list field "tags" pairs with
     * "tagsCollectionJson".
     */
    private static final String COLLECTION_SUFFIX = "CollectionJson";

    private Util() {
    }

    /**
     * Only the runtime class's own fields are read, not inherited ones, and static fields are
     * skipped. Each key is the field name exactly as declared.
     */
    public static <T> ContentValues parse(T t) {
        ContentValues contentValues = new ContentValues();
        Field[] fields = t.getClass().getDeclaredFields();
        Gson gson = new Gson();
        try {
            for (Field f : fields) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Class cls = f.getType();
                if (cls == Integer.class || cls == int.class) {
                    contentValues.put(f.getName(), (Integer) f.get(t));
                } else if (cls == Long.class || cls == long.class) {
                    contentValues.put(f.getName(), (Long) f.get(t));
                } else if (cls == Float.class || cls == float.class) {
                    contentValues.put(f.getName(), (Float) f.get(t));
                } else if (cls == Double.class || cls == double.class) {
                    contentValues.put(f.getName(), (Double) f.get(t));
                } else if (cls == String.class) {
                    contentValues.put(f.getName(), String.valueOf(f.get(t)));
                } else {
                    // Lists and other objects are serialized with the field's generic type, so
                    // element types are kept, and a List field becomes a JSON array stored under
                    // its own name.
                    contentValues.put(f.getName(), gson.toJson(f.get(t), f.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return contentValues;
    }

    /**
     * Reads only the row the cursor already points at, so the caller must move it there first.
     * tClass needs a no-argument constructor, or a RuntimeException is thrown.
     */
    public static <T> T parse(Cursor cursor, Class<T> tClass) {
        T t;
        try {
            t = tClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Gson gson = new Gson();
            String column;
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                column = cursor.getColumnName(i);
                // The _id column goes into a field named id and is read as a long, so that field
                // must be long or Long.
                if ("_id".equals(column)) {
                    Field field = t.getClass().getDeclaredField("id");
                    field.setAccessible(true);
                    field.set(t, cursor.getLong(cursor.getColumnIndex(column)));
                    field.setAccessible(false);
                } else {
                    String fieldName = parseTableColumn(column);
                    if (TextUtils.isEmpty(fieldName)) {
                        continue;
                    }
                    // A column with no matching field throws here, and the catch below then ends
                    // the loop, so any later columns stay unset.
                    Field field = t.getClass().getDeclaredField(fieldName);
                    field.setAccessible(true);
                    // Fields of other types, such as List, are not set from their own column; a
                    // list can only be filled through its CollectionJson companion below.
                    if (field.getType() == Integer.class || field.getType() == int.class) {
                        field.set(t, cursor.getInt(cursor.getColumnIndex(column)));
                    } else if (field.getType() == Long.class || field.getType() == long.class) {
                        field.set(t, cursor.getLong(cursor.getColumnIndex(column)));
                    } else if (field.getType() == Float.class || field.getType() == float.class) {
                        field.set(t, cursor.getFloat(cursor.getColumnIndex(column)));
                    } else if (field.getType() == Double.class || field.getType() == double.class) {
                        field.set(t, cursor.getDouble(cursor.getColumnIndex(column)));
                    } else if (field.getType() == String.class) {
                        String value = cursor.getString(cursor.getColumnIndex(column));
                        field.set(t, value);
                        // A "xxxCollectionJson" column also restores the list field "xxx"
                        if (fieldName.endsWith(COLLECTION_SUFFIX)) {
                            field = t.getClass().getDeclaredField(fieldName.substring(0, fieldName.length() - COLLECTION_SUFFIX.length()));
                            field.setAccessible(true);
                            // Gson parses with the list field's generic type, so the text "[1,2]"
                            // read into a List<Integer> yields Integer elements.
                            field.set(t, gson.fromJson(value, field.getGenericType()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is printed, and the partly filled object is still returned.
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return t;
    }

    /**
     * Only fields declared exactly as List are handled. A null list leaves its companion string
     * unchanged, and a missing companion field is printed and skipped. Call this before parse(T)
     * so the stored JSON matches the list.
     */
    public static <T> void putCollectionJsonValue(T t) {
        Class clazz = t.getClass();
        Field[] fields = clazz.getDeclaredFields();
        Field field;
        Gson gson = new Gson();
        for (Field f : fields) {
            try {
                if (f.getType() == List.class) {
                    field = clazz.getDeclaredField(f.getName() + COLLECTION_SUFFIX);
                    f.setAccessible(true);
                    field.setAccessible(true);
                    Object value = f.get(t);
                    if (null != value) {
                        field.set(t, gson.toJson(value));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> void putCollectionJsonValue(List<T> list) {
        for (T t : list) {
            putCollectionJsonValue(t);
        }
    }

    /**
     * Turns a snake_case column into a camelCase field name. "USER_NAME" splits into "USER" and
     * "NAME"; the first part is lowercased to "user", and each later part gets an uppercased first
     * letter with the rest lowercased, giving "userName".
     */
    private static String parseTableColumn(String column) {
        if (TextUtils.isEmpty(column)) {
            return "";
        }
        String[] c = column.split("_");
        StringBuilder builder = new StringBuilder();
        String cc;
        for (int i = 0; i < c.length; i++) {
            cc = c[i].toLowerCase();
            if (i == 0) {
                builder.append(cc);
                continue;
            }
            char first = c[i].charAt(0);
            String next = cc.substring(1);
            builder.append(String.valueOf(first).toUpperCase()).append(next);
        }
        return builder.toString();
    }

    // Leaves the cursor open.
    private static void closeQuietly(Cursor cursor) {
    }
}
