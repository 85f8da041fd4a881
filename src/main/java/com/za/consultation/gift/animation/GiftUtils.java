/*
 * Stateless checks on gift entities and play requests: classifying a gift's effect code and combo
 * flag, and deciding whether two play requests belong to one streak.
 */
package com.za.consultation.gift.animation;

import com.za.consultation.gift.model.GiftEntity;
import com.za.consultation.gift.queue.GiftPlayInfo;

import kotlin.jvm.internal.Intrinsics;

public final class GiftUtils {

    public static final GiftUtils INSTANCE = new GiftUtils();

    private GiftUtils() {
    }

    /**
     * 默认动画效果
     */
    public static boolean isNormalEffect(GiftEntity gift) {
        Intrinsics.checkParameterIsNotNull(gift, "gift");
        int effect = gift.effect;
        // Effect -1, or any value up to 13 other than 3, 4 and 5, counts as normal; for example, 7
        // and -1 pass, while 4 and 14 do not.
        return effect == -1 || (effect <= 13 && effect != 3 && effect != 4 && effect != 5);
    }

    public static boolean isEffectTwelve(GiftEntity gift) {
        Intrinsics.checkParameterIsNotNull(gift, "gift");
        return gift.effect == 12;
    }

    public static boolean isValidParams(GiftPlayInfo playParams) {
        Intrinsics.checkParameterIsNotNull(playParams, "params");
        int effect = playParams.giftInfo.effect;
        return hasCountsSet(playParams);
    }

    public static boolean hasCountsSet(GiftPlayInfo playParams) {
        Intrinsics.checkParameterIsNotNull(playParams, "params");
        // Both the receiver id and the sender id must be non-zero.
        return playParams.userId != 0 && playParams.senderUserId != 0;
    }

    public static boolean isComboGift(GiftEntity gift) {
        Intrinsics.checkParameterIsNotNull(gift, "gift");
        return gift.canCombo == 1;
    }

    /**
     * 检查两个礼物动画请求是否同一个特效动画。
     * <p>
     * 判断条件有：礼物ID、batchId、senderUserId、userId 均相同；batchId 为 0 时，两次更新时间相差不超过3秒。
     */
    public static boolean isSameStreak(GiftPlayInfo params1, GiftPlayInfo params2) {
        // A null on either side is never treated as the same streak.
        if (params1 == null || params2 == null) {
            return false;
        }

        boolean isSame = params1.giftInfo.giftId == params2.giftInfo.giftId
                && params1.batchId == params2.batchId
                && params1.senderUserId == params2.senderUserId
                && params1.userId == params2.userId;

        // When batchId is 0, the time gap must also be at most 3000; for example, update times of
        // 1000 and 3500 give 2500 and match, while 1000 and 5000 give 4000 and do not.
        if (params1.batchId == 0) {
            isSame = isSame && (params2.lastUpdateTime - params1.lastUpdateTime) <= 3000;
        }

        return isSame;
    }
}
