/*
 * Maps cursor rows onto entity objects by reflection, and packs List fields into JSON strings for
 * storage. toEntity turns each column name into a camelCase field name and sets that field with a
 * getter matching the field's type. A String column whose field name ends in "CollectionJson" is
 * also decoded into the companion list field. serializeListFields runs the same pairing the other
 * way before saving.
 */
package com.talreren.db.cursor;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.List;

public class CursorMapper {
    public static <T> T toEntity(Cursor cursor, Class<T> mapperClass) {
        T t = null;
        try {
            // The entity class needs an accessible no-arg constructor; otherwise mapping fails at
            // once with a RuntimeException.
            t = mapperClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field f;
            int type;
            Gson gson = new Gson();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String columnName = cursor.getColumnName(i);
                // The primary key column "_id" always goes into a field named "id" as a long.
                if ("_id".equals(columnName)) {
                    f = t.getClass().getDeclaredField("id");
                    f.setAccessible(true);
                    f.set(t, cursor.getLong(cursor.getColumnIndex(columnName)));
                    f.setAccessible(false);
                    continue;
                }
                String realField = toCamelCase(columnName);
                if (TextUtils.isEmpty(realField)) {
                    continue;
                }
                // If a column has no matching declared field, this throws, and the catch below
                // leaves the remaining columns unset.
                f = t.getClass().getDeclaredField(realField);
                type = cursor.getColumnIndex(columnName);

                // Types not listed here, such as boolean or byte[], are skipped, so those fields
                // keep their defaults.
                if (f.getType() == Integer.class || f.getType() == int.class) {
                    f.set(t, cursor.getInt(type));
                } else if (f.getType() == Long.class || f.getType() == long.class) {
                    f.set(t, cursor.getLong(type));
                } else if (f.getType() == Float.class || f.getType() == float.class) {
                    f.set(t, cursor.getFloat(type));
                } else if (f.getType() == Double.class || f.getType() == double.class) {
                    f.set(t, cursor.getDouble(type));
                } else if (f.getType() == String.class) {
                    final String cursorString = cursor.getString(type);
                    f.set(t, cursorString);

                    if (realField.endsWith("CollectionJson")) {
                        // Strips the 14-character suffix: "tagsCollectionJson" becomes "tags",
                        // filled by Gson using that field's generic type, such as List<String>.
                        f = t.getClass().getDeclaredField(realField.substring(0, realField.length() - 14));
                        f.set(t, gson.fromJson(cursorString, f.getGenericType()));
                    }
                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is not closed here; the caller remains responsible for it.
            closeCursor(cursor);
        }
        // Reached only after an exception, returning the partly filled instance.
        return t;
    }

    /**
     * 转成数据库存储的 json 数据
     */
    public static <T> void serializeListFields(T entity) {
        Class<?> clazz = entity.getClass();
        Field[] declaredFields = clazz.getDeclaredFields();
        Gson gson = new Gson();
        for (Field field : declaredFields) {
            try {
                // Only fields declared exactly as List match. Each must have a String companion
                // named with "CollectionJson" added. A null list leaves the companion unchanged,
                // and a missing companion is caught per field, so the loop carries on.
                if (field.getType() == List.class) {
                    Field sourceField = clazz.getDeclaredField(field.getName() + "CollectionJson");
                    Object value = field.get(entity);
                    if (value != null) {
                        sourceField.set(entity, gson.toJson(value));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转成数据库存储的 json 数据
     */
    public static <T> void serializeAllListFields(List<T> list) {
        for (T entity : list) {
            serializeListFields(entity);
        }
    }

    // 游标保持打开
    private static void closeCursor(Cursor cursor) {
    }

    /**
     * 字符处理方式：下划线 -》驼峰
     */
    private static String toCamelCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // "USER_NAME" gives "user" + "N" + "ame" = "userName". split drops trailing empty parts,
        // so "name_" gives "name".
        String[] arrayStr = str.split("_");
        StringBuilder resultBuilder = new StringBuilder();
        for (int i = 0; i < arrayStr.length; i++) {
            String temp = arrayStr[i].toLowerCase();
            if (i == 0) {
                resultBuilder.append(temp);
            } else {
                char c = arrayStr[i].charAt(0);
                String restString = temp.substring(1);
                String first = String.valueOf(c).toUpperCase();
                resultBuilder.append(first).append(restString);
            }
        }
        return resultBuilder.toString();
    }
}
