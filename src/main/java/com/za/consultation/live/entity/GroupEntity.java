/*
 * Message record for a group chat stream, with public fields for the text, its type, subtype,
 * display type, visibility flag and sender. The show-type checks compare showType against the
 * three SHOW_TYPE constants, and isAudienceSenderInfo classifies the sender from
 * SenderInfo.playerType.
 */
package com.za.consultation.live.entity;

import com.za.consultation.base.INOProguard;

public class GroupEntity implements INOProguard {

    /**
     * 信息类型，5：聊天 ，10：互动 ，20：主讲
     */
    public int msgType;
    public String msg;
    /**
     * msgType对应的信息类型名称
     */
    public String msgTypeName;
    /**
     * 信息子类型 只有msgType为10和20时才有值 互动：0：文字，1：邀约，2：视频，3：图片，4：提现，5：续费成功 主讲：0：文字，1：图片，2：资料预览，3：礼物信息
     */
    public int subMsgType;
    public static final int MSG_TYPE_CHAT = 5;

    /**
     * 信息展示类型，1：互动 2：主讲 3：全部
     */
    public int showType;
    public String showTypeName;
    /**
     * 是否展示，0：展示   1：隐藏
     */
    public int isShow;
    public String remark;
    public SenderInfo senderInfo;

    public static final int SHOW_TYPE_HUDONG = 1;
    public static final int SHOW_TYPE_ZHUJIANG = 2;
    public static final int SHOW_TYPE_ALL = 3;
    public static final int SUB_MSG_TYPE_HUDONG = 1;
    public static final int SUB_MSG_TYPE_ZHUJIANG = 2;


    public boolean isHuDongShowType() {
        return showType == SHOW_TYPE_HUDONG;
    }

    public boolean isZhuJiangShowType() {
        return showType == SHOW_TYPE_ZHUJIANG;
    }

    public boolean isALlShowType() {
        return showType == SHOW_TYPE_ALL;
    }

    /**
     * Leaves subMsgType and showType at 0, so none of the three show-type checks is true for an
     * entity built this way.
     */
    public GroupEntity(String msg, int msgType) {
        this.msg = msg;
        this.msgType = msgType;
    }

    public GroupEntity(String msg, int msgType, int subMsgType, int showType) {
        this.msg = msg;
        this.msgType = msgType;
        this.subMsgType = subMsgType;
        this.showType = showType;
    }

    public GroupEntity() {
    }

    /**
     * A missing senderInfo counts as audience, as does playerType 30; every other player type
     * returns false.
     */
    public boolean isAudienceSenderInfo() {
        return senderInfo == null || senderInfo.playerType == 30;
    }

    /**
     * Passes subMsgType to the two-argument constructor, so msgType ends up holding the same value
     * as subMsgType; for example subMsgType 3 with showType 1 yields msgType 3, subMsgType 3 and
     * isHuDongShowType true.
     */
    public static GroupEntity getHuDongEntity(String msg, int subMsgType, int showType) {
        GroupEntity entity = new GroupEntity(msg, subMsgType);
        entity.subMsgType = subMsgType;
        entity.showType = showType;
        return entity;
    }


    @Override
    public String toString() {
        // Leaves out isShow and senderInfo, so log lines show neither visibility nor sender.
        return "[msg =" + msg
                + ",msgType =" + msgType
                + ",msgTypeName =" + msgTypeName
                + ",subMsgType =" + subMsgType
                + ",showType =" + showType
                + ",showTypeName =" + showTypeName
                + ",remark =" + remark
                + "]";
    }


    public static class SenderInfo implements INOProguard {
        /**
         * 发送者类型名称 房主   嘉宾   用户   管理员   咨询师
         */
        public String playerName;
        /**
         * 操作者类型 ,10：房主，20：嘉宾，30：用户，40：管理员，50：咨询师
         */
        public int playerType;
        /**
         * 交易类型，0：已下单   1:已报名   2：已续费   3：已退款
         */
        public int dealStatus;
        public String dealStatusName;
    }
}
