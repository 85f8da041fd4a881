/*
 * Records which users belong to which group and tests membership by querying with both a group id
 * and a user id through the base class's map-based queryAll.
 */
package com.talreren.db.dao;

import com.talreren.db.DbManager;
import com.talreren.db.entity.RoomUserDBEntity;
import com.talreren.db.gen.RoomUserDBEntityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class RoomUserDao extends BaseWrapperDao {

    @Override
    AbstractDao getProxy() {
        return DbManager.getInstance().getDaoSession().getRoomUserDBEntityDao();
    }

    @Override
    Class getEntityClass() {
        return RoomUserDBEntity.class;
    }

    @Override
    List<WhereCondition> getConditions(Map params) {
        if (params == null || params.isEmpty()) {
            return null;
        }

        List<WhereCondition> conditions = new ArrayList<WhereCondition>();
        for (Object o : params.entrySet()) {
            Map.Entry entity = (Map.Entry) o;
            if ("groupId".equals(entity.getKey())) {
                conditions.add(RoomUserDBEntityDao.Properties.GroupId.eq((entity.getValue())));
            } else if ("userId".equals(entity.getKey())) {
                conditions.add(RoomUserDBEntityDao.Properties.UserId.eq((entity.getValue())));
            }
        }
        return conditions;
    }

    public boolean isExistRoomUser(String groupId, long userId) {
        List<RoomUserDBEntity> entities = getBeans(groupId, userId);
        // True when at least one row matches both values; any number of duplicate rows gives the
        // same answer.
        return entities != null && !entities.isEmpty();
    }

    public List<RoomUserDBEntity> getBeans(String groupId,long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // Two entries send queryAll down its AND path, so groupId "g1" with userId 7 matches only
        // rows holding both values; userId is boxed to Long.
        params.put("userId", userId);
        return queryAll(params);
    }
}
