/*
 * Holds a group acknowledgement or notice and classifies it by errorCode. Each is-method compares
 * that one field against one of the string constants. A caller tests these predicates to learn
 * which kind of notice it has, then reads the remaining fields such as sid, message, user or
 * countNum.
 */
package com.talreren.android.im.business.entity;

import android.text.TextUtils;

/**
 * 处理群组返回的消息实体类
 */
public class GroupAckContentEntity {

    /**
     * 审批中消息
     */
    public static final String CODE_SEND_GROUP_MESSAGE_VERIFY = "-10008013";
    /**
     * 发送消息成功
     */
    public static final String CODE_SEND_GROUP_MESSAGE_SUCCESS = "-10008016";
    /**
     * 用户连接
     */
    public static final String CODE_USER_ON_LINE = "-10008017";
    /**
     * 用户退出
     */
    public static final String CODE_USER_OUT_LINE = "-10008018";
    /**
     * 单个直播间的在线人数
     */
    public static final String CODE_USER_ON_LINE_COUNT = "-10008101";
    /**
     * 通知用户直播间被屏蔽
     */
    public static final String CODE_FORBIDDEN = "-100082002";
    /**
     * 取消屏蔽房间
     */
    public static final String CODE_UN_FORBIDDEN = "-100082003";
    /**
     * 通知用户审核通过
     */
    public static final String CODE_MESSAGE_VERIFY_PASS = "-100082004";
    /**
     * 通知用户审核不通过
     */
    public static final String CODE_MESSAGE_VERIFY_UNPASS = "-100082005";
    /**
     * 删除消息
     */
    public static final String CODE_DELETE_MESSAGE = "-100082001";
    /**
     * 直播已结束
     */
    public static final String CODE_LIVE_END = "-100081002";
    /**
     * 直播不存在或关闭，无法发送消息
     */
    public static final String CODE_LIVE_STOP = "-100081003";
    /**
     * 大群人数更新
     */
    public static final String CODE_UPDATE_RESERVATION_COUNT = "-100081001";
    /**
     * 大群组预约人数变更
     */
    public static final String CODE_RESERVATION_CCOUNT = "-10008100";
    /**
     * 老师互动消息，待解决
     */
    public static final String CODE_TEACHER_SOLUTIONING = "-100082000";
    /**
     * 消息含有敏感词
     */
    public static final String CODE_CONTAINES_SENSITIVE_WORDS = "-10008022";
    /**
     * 此消息为审核不通过消息
     */
    public static final String CODE_VERIFY_NOT_PASS_MESSAGE = "-10008006";

    /**
     * Codes are compared as strings, not numbers, so a match needs the exact text, including the
     * leading minus sign. A null errorCode matches no constant, because TextUtils.equals returns
     * false when only one side is null.
     */
    public String errorCode;

    public String id;
    public String msg;
    public String group;
    public long sid;
    public String message;
    public User user;
    public long countNum;

    /**
     * User is an inner, non-static class, so each instance is tied to an enclosing
     * GroupAckContentEntity and is created in code as outer.new User().
     */
    public class User {
        public String avatar;
        public int gender;
        public String nickName;
        public int playerType;
        public long userID;
    }

    /**
     * 是否是群消息审核中的 ack
     */
    public boolean isMessageVerify() {
        // True only for the pending-review code. A successful send carries a different code, so
        // this method and isMessageSuccess never both return true.
        return TextUtils.equals(errorCode, CODE_SEND_GROUP_MESSAGE_VERIFY);
    }

    /**
     * 发送消息成功
     */
    public boolean isMessageSuccess() {
        return TextUtils.equals(errorCode, CODE_SEND_GROUP_MESSAGE_SUCCESS);
    }

    /**
     * 大群组预约人数变更
     */
    public boolean isNotifyReservationCcount() {
        // CODE_RESERVATION_CCOUNT shares its leading digits with CODE_UPDATE_RESERVATION_COUNT but
        // is one digit shorter. The exact comparison keeps them apart, so this method and
        // isMessageUpdateReservaCount never both return true.
        return TextUtils.equals(errorCode, CODE_RESERVATION_CCOUNT);
    }

    /**
     * 是否被屏蔽
     */
    public boolean isMessageForbidden() {
        return TextUtils.equals(errorCode, CODE_FORBIDDEN);
    }

    /**
     * 取消屏蔽
     */
    public boolean isMessageUNForbidden() {
        return TextUtils.equals(errorCode, CODE_UN_FORBIDDEN);
    }

    /**
     * 用户上线
     */
    public boolean isMessageUserOnLine() {
        return TextUtils.equals(errorCode, CODE_USER_ON_LINE);
    }

    /**
     * 用户下线
     */
    public boolean isMessageUserOutLine() {
        return TextUtils.equals(errorCode, CODE_USER_OUT_LINE);
    }

    /**
     * 消息审核通过
     */
    public boolean isMessageVerifyPass() {
        return TextUtils.equals(errorCode, CODE_MESSAGE_VERIFY_PASS);
    }

    /**
     * 消息审核未通过
     */
    public boolean isMessageVerifyUNPass() {
        return TextUtils.equals(errorCode, CODE_MESSAGE_VERIFY_UNPASS);
    }

    /**
     * 单个直播间在线人数更新
     */
    public boolean isMessageUpdateOnLineCount() {
        return TextUtils.equals(errorCode, CODE_USER_ON_LINE_COUNT);
    }

    /**
     * 老师互动消息，待解决
     */
    public boolean isMessageTeacherSolution() {
        return TextUtils.equals(errorCode, CODE_TEACHER_SOLUTIONING);
    }

    /**
     * 大群人数更新
     */
    public boolean isMessageUpdateReservaCount() {
        return TextUtils.equals(errorCode, CODE_UPDATE_RESERVATION_COUNT);
    }

    /**
     * Same exact-equality test as the predicates above; the method matches only
     * CODE_DELETE_MESSAGE.
     */
    public boolean isMessageDelete() {
        return TextUtils.equals(errorCode, CODE_DELETE_MESSAGE);
    }

    /**
     * Live ended and live closed are separate codes, so a notice with CODE_LIVE_STOP returns false
     * here and true only from isMessageLiveStop.
     */
    public boolean isMessageLiveEnd() {
        return TextUtils.equals(errorCode, CODE_LIVE_END);
    }

    public boolean isMessageLiveStop() {
        return TextUtils.equals(errorCode, CODE_LIVE_STOP);
    }

    /**
     * Matches only the sensitive-word code. It is distinct from both rejected-review codes, which
     * are checked by isVerifyMessageNoPass and isMessageVerifyUNPass.
     */
    public boolean iscontainesSensitiveXords() {
        return TextUtils.equals(errorCode, CODE_CONTAINES_SENSITIVE_WORDS);
    }

    public boolean isVerifyMessageNoPass() {
        return TextUtils.equals(errorCode, CODE_VERIFY_NOT_PASS_MESSAGE);
    }
}
