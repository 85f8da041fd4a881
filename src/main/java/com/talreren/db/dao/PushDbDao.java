/*
 * Stores push message records and checks whether one with a given md5 value is already present, by
 * passing an md5 condition to the base class's map-based queryAll.
 */
package com.talreren.db.dao;

import com.talreren.db.DbManager;
import com.talreren.db.entity.PushDBEntity;
import com.talreren.db.gen.PushDBEntityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description:push消息的存储
 */

public class PushDbDao extends BaseWrapperDao {
    @Override
    AbstractDao getProxy() {
        return DbManager.getInstance().getDaoSession().getPushDBEntityDao();
    }

    @Override
    Class getEntityClass() {
        return PushDBEntity.class;
    }

    @Override
    List<WhereCondition> getConditions(Map params) {
        if (params == null || params.isEmpty()) {
            return null;
        }

        List<WhereCondition> conditions = new ArrayList<WhereCondition>();
        for (Object o : params.entrySet()) {
            Map.Entry entity = (Map.Entry) o;
            if ("id".equals(entity.getKey())) {
                conditions.add(PushDBEntityDao.Properties.Id.eq((entity.getValue())));
            } else if ("md5".equals(entity.getKey())) {

                conditions.add(PushDBEntityDao.Properties.Md5.eq(entity.getValue()));

            }
        }
        return conditions;
    }

    /**
     * push消息是否缓存过
     */
    public boolean isExistPushMessage(String md5) {
        // Maps every matching row through CursorMapper just to test whether at least one exists.
        List<PushDBEntity> entities = getBeans(md5);
        return entities != null && !entities.isEmpty();
    }

    public List<PushDBEntity> getBeans(String md5) {
        Map<String, Object> params = new HashMap<>();
        // A single entry makes queryAll take its single-condition path.
        params.put("md5", md5);
        return queryAll(params);
    }
}
