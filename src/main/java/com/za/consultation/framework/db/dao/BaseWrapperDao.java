/*
 * Wraps a greenDAO table handle with map-driven CRUD and paging for one entity type. Subclasses
 * supply the handle, the entity class and a translation from a key-to-value map into
 * WhereConditions. Every map-based method builds its conditions through getConditions, ANDs them
 * together, and converts the returned cursor rows into entities in parseEntities. Writes pass the
 * entity through Util.putCollectionJsonValue first. A second, stateful path keeps one QueryBuilder
 * in mQueryBuilder: callers add conditions, ordering, offset and limit, then run query, queryData,
 * QueryCount or QueryDelete, and call reSetQuery to start over.
 */
package com.za.consultation.framework.db.dao;

import android.database.Cursor;

import com.za.consultation.framework.db.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 通用数据库操作封装
 */

public abstract class BaseWrapperDao<T> {

    // 数据表操作句柄
    private AbstractDao<T, Long> proxy;
    /**
     * This builder is shared by the addQuery, order, offset and limit methods and by the query,
     * queryData, QueryCount and QueryDelete runners. Conditions accumulate across calls until
     * reSetQuery replaces it.
     */
    private QueryBuilder mQueryBuilder;

    /**
     * getProxy runs here, before the subclass constructor body, so implementations must not depend
     * on subclass fields. If it returns null, the builder stays null and the stateful query
     * methods would throw NullPointerException.
     */
    public BaseWrapperDao() {
        proxy = this.getProxy();
        if (proxy != null) {
            mQueryBuilder = proxy.queryBuilder();
        }
    }

    /**
     * @description 将数据插入数据库中
     * @param t：插入到数据库中的实体
     */
    @SuppressWarnings("unchecked")
    public void insert(T t) {
        // insertOrReplace overwrites a row with the same key instead of failing. Any exception is
        // printed and swallowed, so callers get no signal that the write did not happen.
        try {
            Util.putCollectionJsonValue(t);
            proxy.insertOrReplace(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入数据
     *
     * @param arrayList：请看{@link #insert(Object)}
     */
    @SuppressWarnings("unchecked")
    public void insert(List<T> arrayList) {
        // The whole list is written in a single transaction; exceptions are swallowed the same way
        // as in the single insert.
        try {
            Util.putCollectionJsonValue(arrayList);
            proxy.insertOrReplaceInTx(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 数据库数据更新
     */
    @SuppressWarnings("unchecked")
    public final void update(T t) {
        // Unlike insert, exceptions from the conversion or the update propagate to the caller.
        Util.putCollectionJsonValue(t);
        proxy.update(t);
    }

    /**
     * 批量更新数据
     *
     * @param arrayList：请看{@link #update(Object)}
     */
    @SuppressWarnings("unchecked")
    public final void update(List<T> arrayList) {
        Util.putCollectionJsonValue(arrayList);
        proxy.updateInTx(arrayList);
    }

    /**
     * @description 数据库数据删除
     */
    public final void delete(T t) {
        proxy.delete(t);
    }

    /**
     * 带条件删除数据
     *
     * @param conditionMap：条件数据
     */
    @SuppressWarnings("unchecked")
    public void delete(Map<String, Object> conditionMap) {
        // A null or empty map deletes nothing, and so does a map whose keys getConditions does not
        // recognise.
        if (conditionMap != null && !conditionMap.isEmpty()) {
            List<WhereCondition> conditionList = getConditions(conditionMap);

            if (conditionList == null || conditionList.isEmpty()) {
                return;
            }

            // The first condition goes to where() on its own and the rest go in as the varargs
            // array, which ANDs them all. For example, {loginUserId:42, entityType:"a.b.Foo"}
            // deletes only rows matching both. executeDeleteWithoutDetachingEntities leaves
            // already loaded entities in the DAO's identity scope.
            if (conditionMap.size() == 1) {
                proxy.queryBuilder().where(conditionList.get(0)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            } else  {
                WhereCondition whereCondition = conditionList.get(0);
                // Removing the head avoids passing the first condition twice. getConditions in
                // DataStatisticsDao and RoomUserDao builds a new list on each call, so this
                // mutation stays local to the call.
                conditionList.remove(0);
                proxy.queryBuilder().where(whereCondition, toArray(conditionList)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * @description 删除所有数据
     */
    public final void deleteAll() {
        proxy.deleteAll();
    }

    /**
     * 分页获取数据列表
     *
     * @param offset ：偏移量，从0开始
     * @param limit  ：每页数据个数
     * @return 从数据库获取到的数据列表
     */
    public final List<T> queryInPage(int offset, int limit) {
        // Offset is zero-based, so offset 20 with limit 10 returns rows 21 to 30 in table order,
        // with no explicit sort.
        List<T> list = parseEntities(proxy.queryBuilder().offset(offset).limit(limit).buildCursor().query());
        return list;
    }

    /**
     * 带条件分页获取数据
     *
     * @param conditionMap：查询条件
     * @param offset：偏移量，从0开始
     * @param limit：每页数据个数
     * @return 从数据库获取到的数据列表
     */
    @SuppressWarnings("unchecked")
    public final List<T> queryInPage(Map<String, Object> conditionMap, int offset, int limit) {
        // Returns null, not an empty list, when the map is empty or yields no conditions, so
        // callers must check for null.
        if (conditionMap == null || conditionMap.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditionList = getConditions(conditionMap);

        if (conditionList == null || conditionList.isEmpty()) {
            return null;
        }

        if (conditionMap.size() == 1) {
            return parseEntities(proxy.queryBuilder().offset(offset).limit(limit).where(conditionList.get(0)).buildCursor().query());
        } else  {
            WhereCondition whereCondition = conditionList.get(0);
            conditionList.remove(0);
            return parseEntities(proxy.queryBuilder().where(whereCondition, toArray(conditionList)).offset(offset).limit(limit).buildCursor().query());
        }
    }

    /**
     * 带条件分页，同时可完成排序
     *
     * @param conditionMap：条件
     * @param offset：偏移量，从0开始
     * @param limit：每页数据个数
     * @param desc：列表数据是否按照降序排列
     * @param property：排序字段
     * @return 查询到的数据列表
     */
    @SuppressWarnings("unchecked")
    public final List<T> queryInPage(Map<String, Object> conditionMap, int offset, int limit, boolean desc, Property property) {
        if (conditionMap == null || conditionMap.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditionList = getConditions(conditionMap);

        if (conditionList == null || conditionList.isEmpty()) {
            return null;
        }

        // Sort property and direction apply in both branches. With desc true, offset 0 and limit
        // 50, the 50 matching rows with the largest property value come back first.
        if (conditionMap.size() == 1) {
            return parseEntities(
                    (desc
                            ? proxy.queryBuilder().offset(offset).orderDesc(property).limit(limit).where(conditionList.get(0))
                            : proxy.queryBuilder().offset(offset).orderAsc(property).limit(limit).where(conditionList.get(0))
                    ).buildCursor().query()
            );
        } else {
            WhereCondition whereCondition = conditionList.get(0);
            conditionList.remove(0);
            return parseEntities(
                    (desc
                            ? proxy.queryBuilder().where(whereCondition, toArray(conditionList)).orderDesc(property).offset(offset).limit(limit)
                            : proxy.queryBuilder().where(whereCondition, toArray(conditionList)).orderAsc(property).offset(offset).limit(limit)
                    ).buildCursor().query()
            );
        }
    }


    /**
     * add sql 预处理方式 query AND
     *
     * @param cond cond
     */
    public final void addQueryAnd(WhereCondition cond) {
        // where() appends to mQueryBuilder, so repeated calls AND more conditions onto the same
        // query.
        mQueryBuilder.where(cond);
    }

    /**
     * add sql 预处理方式 query Or
     *
     * @param cond cond
     */
    public final void addQueryOr(WhereCondition cond, WhereCondition cond1) {
        // Adds one OR group, which is itself ANDed with any other conditions already on the
        // builder.
        mQueryBuilder.whereOr(cond, cond1);
    }

    public final void addQueryOr(WhereCondition cond, WhereCondition cond1, WhereCondition... cond2) {
        mQueryBuilder.whereOr(cond, cond1, cond2);
    }

    /*add sql orderAsc*/
    public final void orderAsc(Property property) {
        // Orderings accumulate too, and the first one added is the primary sort key.
        mQueryBuilder.orderAsc(property);
    }

    public final void orderAsc(Property... property) {
        mQueryBuilder.orderAsc(property);
    }

    /*add sql orderDesc*/
    public final void orderDesc(Property property) {
        mQueryBuilder.orderDesc(property);
    }

    public final void orderDesc(Property... property) {
        mQueryBuilder.orderDesc(property);
    }

    public final void offset(int offset) {
        mQueryBuilder.offset(offset);
    }

    /*limit*/
    public final void limit(int count) {
        mQueryBuilder.limit(count);
    }

    /**
     * Discards all accumulated conditions, ordering, offset and limit by taking a fresh builder
     * from the table handle.
     */
    public void reSetQuery() {
        mQueryBuilder = proxy.queryBuilder();
    }

    /**
     * sql query
     */
    public final List<T> query() {
        // Runs the accumulated query and loads entities through greenDAO itself rather than
        // through parseEntities.
        List<T> list = mQueryBuilder.list();
        return list;
    }

    /**
     * sql query
     */
    @SuppressWarnings("unchecked")
    public final T queryData() {
        // unique() yields null when nothing matches, and greenDAO throws if more than one row
        // matches.
        T data = (T) mQueryBuilder.build().unique();
        return data;
    }

    /*查询数目*/
    public final long QueryCount() {
        return mQueryBuilder.count();
    }

    /*删除查询的内容*/
    public final void QueryDelete() {
        // Deletes every row matching the accumulated conditions; with no conditions added, it
        // empties the whole table.
        mQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取所有数据
     *
     * @return 数据库中所有数据列表
     */
    public final List<T> queryAll() {
        // Reads the full table through a cursor and parseEntities rather than through greenDAO's
        // entity loading.
        List<T> list = parseEntities(proxy.queryBuilder().buildCursor().query());
        return list;
    }

    /**
     * 带查询条件获取数据
     *
     * @param conditionMap：查询条件
     * @return 数据列表
     */
    @SuppressWarnings("unchecked")
    public final List<T> queryAll(Map<String, Object> conditionMap) {
        if (conditionMap == null || conditionMap.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditionList = getConditions(conditionMap);
        if (conditionList == null || conditionList.isEmpty()) {
            return null;
        }

        if (conditionMap.size() == 1) {
            return parseEntities(proxy.queryBuilder().where(conditionList.get(0)).buildCursor().query());
        } else  {
            WhereCondition whereCondition = conditionList.get(0);
            conditionList.remove(0);
            return parseEntities(proxy.queryBuilder().where(whereCondition, toArray(conditionList)).buildCursor().query());
        }
    }

    /**
     * 将{@link WhereCondition}集合转换为数组
     *
     * @param list：集合
     * @return WhereCondition数组
     */
    private WhereCondition[] toArray(List<WhereCondition> list) {
        // Copies the list element by element into an exactly sized array for the varargs parameter
        // of where(). An empty list gives an empty array, so where() then receives just the first
        // condition.
        WhereCondition[] result = new WhereCondition[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * 校验指定条件的数据是否存在
     *
     * @param conditionMap：查询条件
     * @return 结果（true：存在 false：不存在）
     */
    @SuppressWarnings("unchecked")
    public final boolean contain(Map<String, Object> conditionMap) {
        if (conditionMap == null || conditionMap.isEmpty()) {
            return true;
        }
        List<WhereCondition> conditionList = getConditions(conditionMap);
        if (conditionList == null || conditionList.isEmpty()) {
            return true;
        }

        // Loads the matching entities and reports whether at least one came back.
        if (conditionMap.size() == 1) {
            List<T> count = proxy.queryBuilder().where(conditionList.get(0)).list();
            return count != null && count.size() > 0;
        } else  {
            WhereCondition whereCondition = conditionList.get(0);
            conditionList.remove(0);
            List<T> count = proxy.queryBuilder().where(whereCondition, toArray(conditionList)).list();
            return count != null && count.size() > 0;
        }
    }

    /**
     * 获取全部数据个数
     *
     * @return 数据个数
     */
    public final long count() {
        return proxy.count();
    }

    /**
     * 获取一定条件下的数据个数
     *
     * @param conditionMap：查询条件
     * @return 数据个数
     */
    @SuppressWarnings("unchecked")
    public final long count(Map<String, Object> conditionMap) {
        // Returns 0 for an empty map or for keys that are not recognised, rather than counting the
        // whole table; use count() for the full table.
        if (conditionMap == null || conditionMap.isEmpty()) {
            return 0;
        }
        List<WhereCondition> conditionList = getConditions(conditionMap);
        if (conditionList == null || conditionList.isEmpty()) {
            return 0;
        }

        if (conditionMap.size() == 1) {
            return proxy.queryBuilder().where(conditionList.get(0)).count();
        } else  {
            WhereCondition whereCondition = conditionList.get(0);
            conditionList.remove(0);
            return proxy.queryBuilder().where(whereCondition, toArray(conditionList)).count();
        }
    }

    /**
     * 将{@link Cursor}类型数据转换为实体列表
     *
     * @param cursor：数据表游标
     * @return 具体类型的数据列表
     */
    @SuppressWarnings("unchecked")
    private List<T> parseEntities(Cursor cursor) {
        // Always returns a non-null list, which is empty when the cursor is null or has no rows.
        // Each row is converted by Util.parse into the type from getEntityClass. The cursor is
        // closed in finally even if a conversion throws.
        List<T> entities = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    entities.add((T) Util.parse(cursor, getEntityClass()));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entities;
    }


    /**
     * 获取具体的数据表操作句柄
     *
     * @return 句柄
     */
    abstract AbstractDao<T, Long> getProxy();

    /**
     * 获取实体类的字节码
     *
     * @return 该数据表对应实体类的字节码
     */
    abstract Class<T> getEntityClass();

    /**
     * 组装具体的查询条件
     *
     * @param conditionMap：查询限制条件（如{(“key”:“”)}）
     * @return 条件列表
     */
    @SuppressWarnings("unchecked")
    abstract List<WhereCondition> getConditions(Map<String, Object> conditionMap);
}
