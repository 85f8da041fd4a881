/*
 * Stores arbitrary objects as StatisticsDbBean rows in the statistics table. Each row gets the
 * logged-in user id when it is non-zero, an entity type taken from a caller key or the object's
 * canonical class name, and the object's toString() as JSON text. The read, page and delete
 * methods build a map with the same two keys, which getConditions turns into ANDed equality
 * conditions for BaseWrapperDao. getJsonData then merges the stored texts into one JSON array
 * string.
 */
package com.za.consultation.framework.db.dao;

import android.text.TextUtils;

import com.za.consultation.framework.db.ZADBManager;
import com.za.consultation.framework.db.entity.StatisticsDbBean;
import com.za.consultation.framework.db.gen.StatisticsDbBeanDao;
import com.za.consultation.user.cache.MyBaseInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计
 */

public class DataStatisticsDao extends BaseWrapperDao<StatisticsDbBean> {

    @Override
    AbstractDao<StatisticsDbBean, Long> getProxy() {
        return ZADBManager.getInstance().getDaoSession().getStatisticsDbBeanDao();
    }

    @Override
    Class<StatisticsDbBean> getEntityClass() {
        return StatisticsDbBean.class;
    }

    @Override
    List<WhereCondition> getConditions(Map<String, Object> conditionMap) {
        // Only the keys loginUserId and entityType become conditions; any other key is skipped.
        if (conditionMap == null || conditionMap.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditionList = new ArrayList<>();
        Set set = conditionMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ("loginUserId".equals(entry.getKey())) {
                conditionList.add(StatisticsDbBeanDao.Properties.LoginUserId.eq(entry.getValue()));
            } else if ("entityType".equals(entry.getKey())) {
                conditionList.add(StatisticsDbBeanDao.Properties.EntityType.eq(entry.getValue()));
            }
        }
        return conditionList;
    }

    public <T> void insertBusinessBean(T bean) {
        insertBusinessBean(bean, null);
    }

    /**
     * A null bean yields no row, so nothing is inserted.
     */
    public <T> void insertBusinessBean(T bean, String keyType) {
        StatisticsDbBean bean1 = toDbBean(bean, keyType);
        if (bean1 == null) {
            return;
        }
        insert(bean1);
    }

    public <T> void insertBusinessBeans(List<T> list) {
        List<StatisticsDbBean> list1 = toDbBean(list);
        if (list1 == null || list1.isEmpty()) {
            return;
        }
        insert(list1);
    }

    /**
     * Rows are always keyed by each element's own runtime class, with no keyType override, so a
     * mixed list produces rows of several types.
     */
    public <T> List<StatisticsDbBean> toDbBean(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<StatisticsDbBean> list1 = new ArrayList<>();
        for (T t : list) {
            StatisticsDbBean bean = new StatisticsDbBean();
            // A user id of 0 counts as no logged-in user, so the field is left at its default
            // value.
            if (getUserId() != 0) {
                bean.loginUserId = getUserId();
            }
            bean.entityType = getType(t.getClass());
            bean.json = t.toString();
            list1.add(bean);
        }
        return list1;
    }

    public String getJsonData(Class tClass) {
        return getJsonData(tClass, null);
    }

    public List<StatisticsDbBean> getBeanList(Class tClass, String keyType) {
        if (TextUtils.isEmpty(keyType)) {
            keyType = getType(tClass);
        }
        Map<String, Object> map = new HashMap<>();
        // With user id 0 the map holds only entityType, so the query matches rows of that type for
        // every user. With user id 42 the map has two entries, and both must match.
        if (getUserId() != 0)
            map.put("loginUserId", getUserId());
        map.put("entityType", keyType);
        return queryAll(map);
    }

    /**
     * For example, a null keyType with class a.b.Foo looks up entityType "a.b.Foo" and returns the
     * JSON of its rows merged into one array string, or null when there are none.
     */
    public String getJsonData(Class tClass, String keyType) {
        if (TextUtils.isEmpty(keyType)) {
            keyType = getType(tClass);
        }
        Map<String, Object> map = new HashMap<>();
        if (getUserId() != 0)
            map.put("loginUserId", getUserId());
        map.put("entityType", keyType);
        List<StatisticsDbBean> list = queryAll(map);
        return getJson(list);
    }

    public List<StatisticsDbBean> getBeans(Class tClass, String keyType) {
        if (TextUtils.isEmpty(keyType)) {
            keyType = getType(tClass);
        }
        Map<String, Object> map = new HashMap<>();
        if (getUserId() != 0)
            map.put("loginUserId", getUserId());
        map.put("entityType", keyType);
        // Reads only the first page: at most 50 rows, starting from offset 0.
        List<StatisticsDbBean> list = queryInPage(map, 0, 50);
        return list;
    }

    /**
     * Rows whose text is empty or is not a JSON object are left out. If none remain, the result is
     * null rather than "[]".
     */
    private String getJson(List<StatisticsDbBean> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (StatisticsDbBean bean : list) {
            if (!TextUtils.isEmpty(bean.json)) {
                try {
                    JSONObject object = new JSONObject(bean.json);
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonArray.length() > 0) {
            return jsonArray.toString();
        }
        return null;
    }

    public <T> void deleteBusinessBean(Class<T> tClass) {
        deleteBusinessBean(tClass, null);
    }

    public <T> void deleteBusinessBean(Class<T> tClass, String keyType) {
        if (TextUtils.isEmpty(keyType)) {
            keyType = getType(tClass);
        }
        Map<String, Object> map = new HashMap<>();
        if (getUserId() != 0)
            map.put("loginUserId", getUserId());
        map.put("entityType", keyType);
        // With user id 0, this removes matching rows for all users.
        delete(map);
    }

    public <T> StatisticsDbBean toDbBean(T t) {
        return toDbBean(t, null);
    }

    public <T> StatisticsDbBean toDbBean(T t, String keyType) {
        if (t == null) {
            return null;
        }
        StatisticsDbBean bean1 = new StatisticsDbBean();
        if (getUserId() != 0) {
            bean1.loginUserId = getUserId();
        }
        if (!TextUtils.isEmpty(keyType)) {
            bean1.entityType = keyType;
        } else {
            bean1.entityType = getType(t.getClass());
        }
        // The object's toString() is stored as the JSON. getJson later parses it as a JSON object,
        // so an object whose toString is not a JSON object is stored but dropped when read.
        bean1.json = t.toString();
        return bean1;
    }

    private static String getType(Class tClass) {
        // Returns the canonical name, for example "a.b.Foo", or "a.b.Outer.Inner" for a nested
        // class.
        return tClass.getCanonicalName();
    }

    public long getUserId() {
        return MyBaseInfoCache.getInstance().getUserId();
    }

    public long getCount() {
        return count();
    }
}
