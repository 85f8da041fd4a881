/*
 * Wraps a greenDAO AbstractDao for Long-keyed entities and offers two query styles. In the first,
 * one-shot calls turn a string-keyed parameter map into WhereConditions through the subclass's
 * getConditions, AND them, build a cursor query and map each row through CursorMapper in
 * parseEntities. In the second, a stateful QueryBuilder is filled step by step by the caller.
 * Writes pass entities through CursorMapper's list-field serialization first. The shared builder
 * keeps every added condition, order and paging value until reSetQuery replaces it.
 */
package com.talreren.db.dao;

import android.database.Cursor;

import com.talreren.db.cursor.CursorMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public  abstract class BaseWrapperDao<T>{
    /**
     * Set while the base constructor runs, before any subclass field initializers, so a getProxy
     * override must not depend on the subclass's own instance fields.
     */
    private AbstractDao<T, Long> proxy = getProxy();
    /**
     * Raw builder shared by addQueryAnd, orderAsc, query and the other builder methods; it stays
     * null when getProxy returns null.
     */
    private QueryBuilder mQueryBuilder;

    public BaseWrapperDao(){
        if(proxy != null){
            mQueryBuilder = proxy.queryBuilder();
        }
    }

    /**
     * Supplies the greenDAO DAO; it is called once, from the proxy field initializer.
     */
    abstract AbstractDao<T, Long> getProxy();
    abstract Class<T> getEntityClass();
    /**
     * Must turn map entries into conditions; the map-based methods remove the first element of the
     * returned list, so it has to be a mutable list that is not reused between calls.
     */
    abstract List<WhereCondition> getConditions(Map<String, Object> params);

    /**
     *
     * 数据基本存取
     *
     */

    public void insert(T entity){
        // Exceptions from serialization or the write are printed and swallowed, so the caller gets
        // no sign of failure; insertOrReplace overwrites any row with the same key.
        try{
            CursorMapper.serializeListFields(entity);
            proxy.insertOrReplace(entity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void insert(List<T> entityList){
        // Serializes the list fields of every entity, then writes them all in one transaction; any
        // exception is only printed.
        try{
            CursorMapper.serializeAllListFields(entityList);
            proxy.insertOrReplaceInTx(entityList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike insert, exceptions here reach the caller.
     */
    public final void update(T entity){
        CursorMapper.serializeListFields(entity);
        proxy.update(entity);
    }

    public final void update(List<T> entityList){
        CursorMapper.serializeAllListFields(entityList);
        proxy.updateInTx(entityList);
    }

    public final void delete(T entity){
        proxy.delete(entity);
    }

    /**
     * A null or empty map, or one with no recognized keys, deletes nothing rather than everything.
     */
    public void delete(Map<String, Object> params){
        if (params == null || params.isEmpty()) {
            return;
        }
        List<WhereCondition> conditions = getConditions(params);
        if (conditions == null || conditions.isEmpty()) {
            return;
        }

        // The branch is chosen by map size, not condition count. For example, {loginUserId=5,
        // entityType="a.B"} gives two conditions: the first goes to where() and the rest go in as
        // varargs, which greenDAO joins with AND.
        if (params.size() == 1) {
            // Per greenDAO, rows are deleted in SQL without detaching cached entities, so objects
            // already in the session's identity scope can still be handed out afterwards.
            proxy.queryBuilder()
                    .where(conditions.get(0))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

        }else{
            // Where there are more than one condition, add 'and' between them.
            WhereCondition condition1 = conditions.get(0);
            // Removing the first condition before toArray keeps it from being applied twice; this
            // mutates the list getConditions returned.
            conditions.remove(0);
            proxy.queryBuilder()
                    .where(condition1, toArray(conditions))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    public final void deleteAll(){
        proxy.deleteAll();
    }


    /**
     *
     * 增删改查分页
     *
     * 参数：
     *         offset ： 起始位置
     *         limit : 数目
     *         desc : 是否升序降序
     *
     */

    public final List<T> queryInPage(int offset, int limit){

        // No ORDER BY is added; offset 50 with limit 50 returns the 51st to 100th rows in whatever
        // order SQLite yields.
        return parseEntities(proxy.queryBuilder()
                .offset(offset)
                .limit(limit)
                .buildCursor()
                .query());
    }

    public final List<T> queryInPage(Map<String, Object> params, int offset, int limit){
        // Returns null, not an empty list, when the map is empty or yields no conditions; an empty
        // list means no matching rows.
        if (params == null || params.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditions = getConditions(params);

        if (conditions == null || conditions.isEmpty()) {
            return null;
        }

        if (params.size() == 1) {
            return parseEntities(proxy.queryBuilder()
                    .offset(offset)
                    .limit(limit)
                    .where(conditions.get(0))
                    .buildCursor()
                    .query());
        }else{
            // Where there are more than one condition, add 'and' between them.
            WhereCondition condition1 = conditions.get(0);
            conditions.remove(0);
            return parseEntities(proxy.queryBuilder()
                    .where(condition1, toArray(conditions))
                    .offset(offset)
                    .limit(limit)
                    .buildCursor()
                    .query());
        }
    }

    /**
     * orderProperty goes straight to orderDesc when desc is true, or to orderAsc otherwise.
     */
    public final List<T> queryInPage(Map<String, Object> params, int offset, int limit, boolean desc, Property orderProperty){

        if (params == null || params.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditions = getConditions(params);

        if (conditions != null && !conditions.isEmpty()) {

            if (params.size() == 1) {
                // The order of builder calls does not matter here, because greenDAO assembles the
                // SQL only at buildCursor.
                return parseEntities(desc ?
                        proxy.queryBuilder().offset(offset).orderDesc(orderProperty).limit(limit).where(conditions.get(0)).buildCursor().query() :
                        proxy.queryBuilder().offset(offset).orderAsc(orderProperty).limit(limit).where(conditions.get(0)).buildCursor().query());
            }else{
                // Where there are more than one condition, add 'and' between them.
                WhereCondition condition1 = conditions.get(0);
                conditions.remove(0);

                return parseEntities(desc ?
                        proxy.queryBuilder().where(condition1, toArray(conditions)).orderDesc(orderProperty).offset(offset).limit(limit).buildCursor().query():
                        proxy.queryBuilder().where(condition1, toArray(conditions)).orderAsc(orderProperty).offset(offset).limit(limit).buildCursor().query());
            }
        }
        return null;
    }



    /**
     *
     * 提供更加精确的查找，排序 （查找一条件，升序->降序）
     *
     * eg:
     *       addQueryAnd(Entity.Id.eq(0));
     *       orderAsc(Entity.Uid); //升序
     *       reSetQuery();
     *
     */

    public final void addQueryAnd(WhereCondition cond){
        // Each call adds a condition ANDed with earlier ones on the shared builder; it persists
        // until reSetQuery.
        mQueryBuilder.where(cond);
    }

    public final void addQueryOr(WhereCondition cond1, WhereCondition cond2){
        // Adds one clause that ORs the given conditions; the clause as a whole is ANDed with the
        // other where clauses.
        mQueryBuilder.whereOr(cond1, cond2);
    }

    public final void addQueryOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore){
        mQueryBuilder.whereOr(cond1, cond2, condMore);
    }

    public final void orderAsc(Property property){
        mQueryBuilder.orderAsc(property);
    }

    public final void orderAsc(Property... properties){
        mQueryBuilder.orderAsc(properties);
    }

    public final void orderDesc(Property property){
        mQueryBuilder.orderDesc(property);
    }

    public final void orderDesc(Property... properties){
        mQueryBuilder.orderDesc(properties);
    }

    public final void offset(int offset){
        mQueryBuilder.offset(offset);
    }

    public final void limit(int limit){
        mQueryBuilder.limit(limit);
    }

    /**
     * Discards every condition, order and paging value set through the builder methods; call it
     * before starting an unrelated builder query.
     */
    public void reSetQuery(){
        mQueryBuilder = proxy.queryBuilder();
    }

    public final List<T> query(){
        // Uses greenDAO's own entity loading instead of parseEntities, so rows do not pass through
        // CursorMapper; the builder state is kept for later calls.
        return mQueryBuilder.list();
    }

    public final T queryData(){
        // unique() gives null when nothing matches and throws greenDAO's DaoException when more
        // than one row does.
        return (T)mQueryBuilder.build().unique();
    }

    public final long QueryCount(){
        return mQueryBuilder.count();
    }

    public final void QueryDelete(){
        // Deletes every row matching the accumulated conditions, or every row in the table if none
        // were added.
        mQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     *
     * 数据查找工具
     *
     */

    public final List<T> queryAll(){
        // Reads every row through a cursor and maps each one with CursorMapper.
        return parseEntities(proxy.queryBuilder()
                .buildCursor().query());
    }

    public final List<T> queryAll(Map<String, Object> params){
        if (params == null || params.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditions = getConditions(params);

        if (conditions != null && !conditions.isEmpty()) {

            if (params.size() == 1) {
                return parseEntities(proxy.queryBuilder().where(conditions.get(0)).buildCursor().query());
            }else{
                // Where there are more than one condition, add 'and' between them.
                WhereCondition condition1 = conditions.get(0);
                conditions.remove(0);
                return parseEntities(proxy.queryBuilder().where(condition1, toArray(conditions)).buildCursor().query());
            }
        }
        return null;
    }

    /**
     * 获取WhereCondition数组
     * @param conditions
     * @return
     */
    private WhereCondition[] toArray(List<WhereCondition> conditions) {
        // Copies the remaining conditions into the varargs array that where() takes; an empty list
        // gives an empty array, leaving only the first condition.
        WhereCondition[] array = new WhereCondition[conditions.size()];
        for (int i = 0; i < conditions.size(); i++) {
            array[i] = conditions.get(i);
        }
        return array;
    }

    public final boolean contain(Map<String, Object> params){

        // A null or empty map counts as contained and returns true; so does a map whose keys
        // produce no condition.
        if (params == null || params.isEmpty()) {
            return true;
        }
        boolean result = true;
        List<WhereCondition> conditions = getConditions(params);

        if (conditions != null && !conditions.isEmpty()) {
            List<T> entities = null;

            if (params.size() == 1) {
                // Loads the full matching entities just to test for at least one row.
                entities = proxy.queryBuilder().where(conditions.get(0)).list();
                result = (entities != null && entities.size() > 0);
            }else{
                // Where there are more than one condition, add 'and' between them.
                WhereCondition condition1 = conditions.get(0);
                conditions.remove(0);
                entities = proxy.queryBuilder().where(condition1, toArray(conditions)).list();
                result = (entities != null && entities.size() > 0);
            }
        }

        return result;
    }

    public final long count(){

        return proxy.count();
    }

    public final long count(Map<String, Object> params) {
        // Both an empty map and unmapped keys give 0, unlike count(), which counts all rows.
        if (params == null || params.isEmpty()) {
            return 0;
        }

        List<WhereCondition> conditions = getConditions(params);

        if (conditions != null && !conditions.isEmpty()) {
            if (params.size() == 1) {
                return  proxy.queryBuilder().where(conditions.get(0)).count();
            }else{
                // Where there are more than one condition, add 'and' between them.
                WhereCondition condition1 = conditions.get(0);
                conditions.remove(0);
                return proxy.queryBuilder().where(condition1, toArray(conditions)).count();
            }
        }
        return 0;
    }




    /**
     * Maps each row with CursorMapper.toEntity for the subclass's entity class; a null or empty
     * cursor gives an empty list.
     */
    private List<T> parseEntities(Cursor cursor){

        List<T> list = new ArrayList<T>();
        try{
            if (cursor != null && cursor.getCount() > 0){
                while (cursor.moveToNext()){
                    list.add((T) CursorMapper.toEntity(cursor, getEntityClass()));
                }
            }
        }finally {
            // The cursor is owned here and is closed in finally, even when mapping throws.
            if(cursor != null){
                cursor.close();
            }
        }
        return  list;
    }
}
