/*
 * Stores arbitrary business objects as JSON text in one StatisticsDbBean table, tagging each row
 * with the current user's id and a type string. A row's type is either a caller-supplied custom
 * type or the object's class canonical name. The same rule picks the type when reading or
 * deleting, so writer and reader must pass the same customType. Reads and deletes build a map of
 * loginUserId and entityType and hand it to the base class's map-based methods, which AND the two
 * conditions.
 */
package com.talreren.db.dao;

import android.text.TextUtils;

import com.talreren.UserManager;
import com.talreren.db.DbManager;
import com.talreren.db.entity.StatisticsDbBean;
import com.talreren.db.gen.StatisticsDbBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStatisticsDao extends BaseWrapperDao {


    @Override
    AbstractDao getProxy() {
        return DbManager.getInstance().getDaoSession().getStatisticsDbBeanDao();
    }

    @Override
    Class getEntityClass() {
        return StatisticsDbBean.class;
    }

    @Override
    List<WhereCondition> getConditions(Map params) {

        if (params == null || params.isEmpty()) {
            return null;
        }

        List<WhereCondition> conditions = new ArrayList<WhereCondition>();
        for (Object o : params.entrySet()) {
            Map.Entry entity = (Map.Entry) o;
            if ("loginUserId".equals(entity.getKey())) {
                conditions.add(StatisticsDbBeanDao.Properties.LoginUserId.eq(
                        (entity.getValue())));
            } else if ("entityType".equals(entity.getKey())) {

                conditions.add(StatisticsDbBeanDao.Properties.EntityType.eq(entity.getValue()));

            }
        }
        return conditions;
    }

    /**
     * 插入业务属性的数据（json保存的数据）
     *
     * @param t 业务bean
     * @param <T>
     */
    public <T> void insertBusinessBean(T t) {
        // Passing no custom type means the object's class name becomes its type.
        insertBusinessBean(t, null);
    }

    /**
     * @param t
     * @param customType：自定义类型
     */
    public <T> void insertBusinessBean(T t, String customType) {
        StatisticsDbBean dbBean1 = toDbBean(t, customType);
        // A null object yields no bean, and nothing is written.
        if (dbBean1 == null) {
            return;
        }
        insert(dbBean1);
    }


    /**
     * 批量插入bean
     *
     * @param list
     */

    public <T> void insertBusinessBeans(List<T> list) {
        List<StatisticsDbBean> dbBeans = toDbBean(list);
        if (dbBeans == null || dbBeans.isEmpty()) {
            return;
        }
        insert(dbBeans);
    }

    /**
     * Each bean gets its own element's class name as its type, and batches have no custom type, so
     * elements of different classes land under different types.
     */
    public <T> List<StatisticsDbBean> toDbBean(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<StatisticsDbBean> dbBeans = new ArrayList<>();
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            StatisticsDbBean dbBean = new StatisticsDbBean();
            // A user id of 0 is treated as no logged-in user, and the bean's loginUserId keeps its
            // default.
            if (getUserId() != 0) {
                dbBean.loginUserId = getUserId();
            }
            dbBean.entityType = getType(next.getClass());
            // The stored text is whatever toString returns; getJson later parses it with
            // JSONObject, so it must be a JSON object to be read back.
            dbBean.json = next.toString();
            dbBeans.add(dbBean);
        }
        return dbBeans;
    }

    /**
     * @return 数据json集合：json array
     */
    public String getJsonData(Class classType) {
        return getJsonData(classType, null);
    }

    public List<StatisticsDbBean> getBeanList(Class classType, String customType) {
        String type = customType;
        if (TextUtils.isEmpty(type)) {
            type = getType(classType);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // With a user id the map has two entries and the base class ANDs both conditions; with id
        // 0 only entityType is matched, so rows of every user with that type come back.
        if (getUserId() != 0) {
            params.put("loginUserId", getUserId());
        }
        params.put("entityType", type);
        return queryAll(params);
    }

    /**
     * @return 数据json集合：json array
     */
    public String getJsonData(Class classType, String customType) {
        String type = customType;
        if (TextUtils.isEmpty(type)) {
            type = getType(classType);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (getUserId() != 0) {
            params.put("loginUserId", getUserId());
        }
        params.put("entityType", type);
        // queryAll gives null when no conditions are built and an empty list when no rows match;
        // getJson turns both into null.
        List<StatisticsDbBean> beans = queryAll(params);
        return getJson(beans);
    }

    /**
     * 分页获取数据
     *
     * @param classType
     * @return
     */
    public List<StatisticsDbBean> getBeans(Class classType, String customType) {
        String type = customType;
        if (TextUtils.isEmpty(type)) {
            type = getType(classType);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (getUserId() != 0) {
            params.put("loginUserId", getUserId());
        }
        params.put("entityType", type);
        // Returns only the first 50 matching rows, with no ordering applied.
        return queryInPage(params, 0, 50);
    }

    private String getJson(List<StatisticsDbBean> beans) {
        JSONArray jsonArray = null;
        if (beans != null && !beans.isEmpty()) {
            jsonArray = new JSONArray();
            for (Iterator<StatisticsDbBean> iterator = beans.iterator(); iterator.hasNext(); ) {
                StatisticsDbBean statisticsDbBean = iterator.next();
                // Rows with empty text are skipped, and rows that fail to parse are printed and
                // skipped, so the array can be shorter than the list.
                if (!TextUtils.isEmpty(statisticsDbBean.json)) {
                    try {
                        jsonArray.put(new JSONObject(statisticsDbBean.json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returns null rather than an empty array text when nothing parsed.
            if (jsonArray.length() > 0) {
                return jsonArray.toString();
            }

        }
        return null;
    }

    /**
     * 删除json数据
     *
     * @param classType
     * @param <T>
     */
    public <T> void deleteBusinessBean(Class<T> classType) {
        deleteBusinessBean(classType, null);
    }

    /**
     * 删除json数据
     *
     * @param classType
     * @param <T>
     */
    public <T> void deleteBusinessBean(Class<T> classType, String customType) {
        String type = customType;
        if (TextUtils.isEmpty(type)) {
            type = getType(classType);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (getUserId() != 0) {
            params.put("loginUserId", getUserId());
        }
        params.put("entityType", type);
        // Deletes all matching rows of this user and type; with user id 0, every user's rows of
        // that type are deleted.
        delete(params);

    }

    /**
     * 业务实体转化为DbBean
     *
     * @param t    业务实体
     * @param <T>
     * @return DbBean
     */
    public <T> StatisticsDbBean toDbBean(T t) {
        return toDbBean(t, null);
    }

    /**
     * 业务实体转化为DbBean
     *
     * @param t          业务实体
     * @param customType :自定义类型
     * @param <T>
     * @return DbBean
     */
    public <T> StatisticsDbBean toDbBean(T t, String customType) {
        if (t == null) {
            return null;
        }
        StatisticsDbBean dbBean = new StatisticsDbBean();
        if (getUserId() != 0) {
            dbBean.loginUserId = getUserId();
        }
        if (!TextUtils.isEmpty(customType)) {//自定义类型，首先使用自定义类型
            dbBean.entityType = customType;
        } else {//类型存在class name中
            dbBean.entityType = getType(t.getClass());
        }
        dbBean.json = t.toString();
        return dbBean;
    }

    private static String getType(Class classType) {
        // getCanonicalName returns null for anonymous and local classes, so such objects get a
        // null entityType.
        return classType.getCanonicalName();
    }

    public long getUserId() {
        // Read fresh on every call, so beans built across a user change can carry different ids.
        return UserManager.getInstance().getUserId();
    }

    public long getCount() {
        // Counts every row in the table, not only the current user's.
        return count();
    }


}
