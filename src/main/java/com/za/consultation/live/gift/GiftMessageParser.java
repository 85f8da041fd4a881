/*
 * Turns a gift message JSON string into a GiftPlayInfo. The string is parsed once into a
 * GiftEntity, then again as a JSONObject to read the sender, receiver, anchor and combo fields. A
 * null entity or any parse failure yields null.
 */
package com.za.consultation.live.gift;

import com.za.consultation.gift.animation.GiftUtils;
import com.za.consultation.gift.model.GiftEntity;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.talreren.device.UserPrefs;
import com.talreren.im.utils.JsonUtils;

import org.json.JSONObject;

public class GiftMessageParser {
    public static GiftPlayInfo parseGiftMessage(String giftMessage,long currentUserId,long currentAnchorId) {

        try {
            GiftEntity giftEntity = (GiftEntity) JsonUtils.fromJson(giftMessage, GiftEntity.class);
            if (giftEntity == null) {
                return null;
            }

            GiftPlayInfo playInfo = new GiftPlayInfo();
            playInfo.giftInfo = giftEntity;
            playInfo.isSpecial = GiftUtils.isNormalEffect(giftEntity);

            JSONObject sendEntity = new JSONObject(giftMessage);
            // Counts are floored at 1: a missing giftCount reads as 0 from optInt and max turns it
            // into 1, while a value of 5 stays 5.
            playInfo.initialCount = Math.max(1,sendEntity.optInt("giftCount", 0));
            playInfo.batchId = sendEntity.optLong("batchID", 0);
            playInfo.totalCount = Math.max(1,sendEntity.optInt("currentCombo", 0));

            //送礼人信息
            playInfo.senderUserId = sendEntity.optLong("fromUserId", 0);
            playInfo.senderNickname = sendEntity.optString("fromNickname", "");
            playInfo.senderAvatar = sendEntity.optString("fromAvatar", "");
            playInfo.senderGender = sendEntity.optInt("fromGender", 0);
            // Gifts sent by the logged-in user, whose id is read from UserPrefs, are marked high
            // priority.
            playInfo.highPriority = playInfo.senderUserId == UserPrefs.getUserId();

            //收礼人信息
            playInfo.userId = sendEntity.optLong("receiverId", 0);
            playInfo.nickName = sendEntity.optString("receiverNickname", "");
            playInfo.avatar = sendEntity.optString("receiverAvatar", "");
            playInfo.gender = sendEntity.optInt("receiverGender", 0);

            //主播信息
            playInfo.anchorId = sendEntity.optLong("anchorId", 0);
            // canMerge is true only when the message's anchorId equals currentAnchorId; a missing
            // anchorId reads as 0 and matches only an anchor id of 0.
            playInfo.canMerge = currentAnchorId == playInfo.anchorId;
            playInfo.expired = false;

            return playInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
