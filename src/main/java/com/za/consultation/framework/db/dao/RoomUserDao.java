/*
 * Tracks users in live video rooms by group id and user id on top of BaseWrapperDao. It maps those
 * two keys into equality conditions and checks membership with a combined lookup.
 */
package com.za.consultation.framework.db.dao;

import com.za.consultation.framework.db.ZADBManager;
import com.za.consultation.framework.db.gen.RoomUserDBEntityDao;
import com.za.consultation.live.entity.RoomUserDBEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 视频直播房间用户
 */

public class RoomUserDao extends BaseWrapperDao<RoomUserDBEntity> {
    @Override
    AbstractDao<RoomUserDBEntity, Long> getProxy() {
        return ZADBManager.getInstance().getDaoSession().getRoomUserDBEntityDao();
    }

    @Override
    Class<RoomUserDBEntity> getEntityClass() {
        return RoomUserDBEntity.class;
    }

    @Override
    List<WhereCondition> getConditions(Map<String, Object> conditionMap) {
        // Only groupId and userId are translated; any other key adds no condition.
        if (conditionMap == null || conditionMap.isEmpty()) {
            return null;
        }
        List<WhereCondition> conditionList = new ArrayList<>();
        Set set = conditionMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ("groupId".equals(entry.getKey())) {
                conditionList.add(RoomUserDBEntityDao.Properties.GroupId.eq(entry.getValue()));
            } else if ("userId".equals(entry.getKey())) {
                conditionList.add(RoomUserDBEntityDao.Properties.UserId.eq(entry.getValue()));
            }
        }
        return conditionList;
    }

    /**
     * True when at least one row has both this group id and this user id.
     */
    public boolean isExistRoomUser(String groupId, long userId) {
        List<RoomUserDBEntity> list = getBeans(groupId, userId);
        return !(list == null || list.isEmpty());
    }

    public List<RoomUserDBEntity> getBeans(String groupId, long userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        // Both keys are always present, so the base class takes its multi-condition branch and
        // ANDs them; the same user in another group does not match.
        map.put("userId", userId);
        return queryAll(map);
    }
}
