/*
 * Holds one gift display request: the gift entity, the receiving user, the sender, and the counts
 * and flags the queues read for routing, merging and priority. create fills it from a gift, the
 * receiver's session, a batch entity and the current UserManager user, and marks it high priority
 * and mergeable. Equality is delegated to GiftUtils.isSameStreak, so lookups by equals match any
 * instance of the same streak.
 */
package com.za.consultation.gift.queue;

import com.za.consultation.gift.animation.GiftUtils;
import com.za.consultation.gift.model.GiftBatchEntity;
import com.za.consultation.gift.model.GiftEntity;
import com.talreren.SessionInfo;
import com.talreren.UserManager;

import java.util.List;

/**
 * Description: 礼物播放信息类
 */
public class GiftPlayInfo implements Cloneable {

    public GiftEntity giftInfo;//礼物信息

    public long userId;//用户id
    public String nickName;//用户昵称
    public String avatar;//用户头像
    public int gender;//性别

    public String announcement;//礼物公告
    public String announcementButton;//礼物公告按钮

    /**
     * Set from GiftUtils.isNormalEffect in create; the dispatcher sends only special gifts to the
     * full-screen queue.
     */
    public boolean isSpecial;
    public boolean highPriority;//是否是高优先级的礼物
    public boolean exclusive;//是否不替换跑道中正在显示的礼物

    //数量
    public int senderGender;
    public int giftCount;//礼物个数
    /**
     * The amount a merge adds to an existing gift when its batchId is 0.
     */
    public int initialCount = 1;//创建时的礼物个数
    public int totalCount = 1;//当前礼物总数量

    /**
     * Must be true before the dispatcher lets a gift into the runway queue.
     */
    public boolean canMerge;

    public long anchorId;
    public long lastUpdateTime = System.currentTimeMillis();//上次更新时间

    /**
     * Decides how SmallGiftQueue merges: 0 adds initialCount to the total, and any other value
     * keeps the larger total.
     */
    public long batchId;
    public boolean expired;

    public List<String> dynamicTextColors;
    public List<String> dynamicTextKeys;
    public List<String> dynamicTextValues;
    public List<String> frameNames;
    public List<String> frameUrls;
    public List<String> resourcePaths;
    public String senderNickname;
    public String senderAvatar;
    public long senderUserId;

    /**
     * Delegates to copy, which catches clone failures itself and then returns null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof GiftPlayInfo) && (GiftUtils.isSameStreak(this, (GiftPlayInfo) o));
    }

    @Override
    public String toString() {
        // Reads giftInfo.giftId, so giftInfo must be set.
        return senderUserId + "_" + giftInfo.giftId;
    }


    /**
     * A shallow copy of every field except the gift entity, which gets its own copy; lists and
     * strings stay shared with the original.
     */
    public GiftPlayInfo copy() {
        GiftPlayInfo clone = null;
        try {
            clone = (GiftPlayInfo) super.clone();
            clone.giftInfo = this.giftInfo.copy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * repeatCount seeds both totalCount and initialCount, while giftCount is stored separately.
     * Sender fields come from the UserManager user and receiver fields from userInfo. gift,
     * userInfo and batchEntity must be non-null.
     */
    public static GiftPlayInfo create(GiftEntity gift, SessionInfo userInfo, GiftBatchEntity batchEntity, long anchorId, int giftCount, int repeatCount) {
        GiftPlayInfo info = new GiftPlayInfo();
        info.giftInfo = gift;
        info.isSpecial = GiftUtils.isNormalEffect(gift);

        info.announcement = batchEntity.getGiftTopAnnouncement();
        info.announcementButton = batchEntity.getGiftTopAnnouncementButton();
        info.batchId = batchEntity.getBatchID();

        info.totalCount = repeatCount;
        info.initialCount = repeatCount;

        UserManager manager = UserManager.getInstance();
        info.senderUserId = manager.getUserId();
        info.senderNickname = manager.getNickName();
        info.senderAvatar = manager.getAvatar();

        // Every created gift is high priority, so in the runway queue it may replace a showing
        // gift unless it is exclusive.
        info.highPriority = true;

        info.userId = userInfo.userID;
        info.nickName = userInfo.nickName;
        info.avatar = userInfo.avatar;
        info.gender = userInfo.gender;

        info.anchorId = anchorId;
        info.canMerge = true;
        info.expired = false;

        info.giftCount = giftCount;
        info.exclusive = batchEntity.isDontReplaceMarquee();
        return info;
    }
}
