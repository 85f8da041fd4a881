/*
 * Business reply decoded from the server: an error code and message, plus optional count, id,
 * group, sid, user and message fields. The isErrorCode methods each compare errorCode as an exact
 * string against one fixed negative code.
 */
package com.talreren.android.im.business.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 功能：业务上错误码
 */
public class ImResponse implements Serializable {
    /**
     * Kept as a string, so codes are matched by text rather than numeric value.
     */
    public String errorCode;
    public String msg;

    public long countNum;
    public String id;
    public String group;
    public long sid;
    public ResponseUser user;

    public String message;

    /**
     * Non-static inner class, so every ResponseUser holds a reference to its enclosing ImResponse;
     * Java serialization of a ResponseUser also writes that ImResponse.
     */
    public class ResponseUser implements Serializable {
        public String avatar;
        public int gender;
        public String nickName;
        public long userID;

        public int playerType;
    }

    public boolean isErrorCode10008013() {
        // TextUtils.equals returns false when errorCode is null; the match is exact, so "10008013"
        // without the minus sign or with surrounding spaces does not match "-10008013".
        return TextUtils.equals(errorCode, "-10008013");
    }

    public boolean isErrorCode10008016() {
        return TextUtils.equals(errorCode, "-10008016");
    }

    public boolean isErrorCode10008100() {
        return TextUtils.equals(errorCode, "-10008100");
    }

    public boolean isErrorCode100082002() {
        // This code has one more digit than the -1000801x codes, so "-10008200" would not match
        // it.
        return TextUtils.equals(errorCode, "-100082002");
    }

    public boolean isErrorCode10025116() {
        return TextUtils.equals(errorCode, "-10025116");
    }

    public boolean isErrorCode100082003() {
        return TextUtils.equals(errorCode, "-100082003");
    }

    public boolean isErrorCode10008017() {
        return TextUtils.equals(errorCode, "-10008017");
    }

    public boolean isErrorCode10008018() {
        return TextUtils.equals(errorCode, "-10008018");
    }

    public boolean isErrorCode100082004() {
        return TextUtils.equals(errorCode, "-100082004");
    }

    public boolean isErrorCode100082005() {
        return TextUtils.equals(errorCode, "-100082005");
    }

    public boolean isErrorCode10008101() {
        return TextUtils.equals(errorCode, "-10008101");
    }


    /**
     * As with every check here, at most one of these methods can be true for a given errorCode,
     * since each compares against a different literal.
     */
    public boolean isErrorCode100081001() {
        return TextUtils.equals(errorCode, "-100081001");
    }

    public boolean isErrorCode100082001() {
        return TextUtils.equals(errorCode, "-100082001");
    }

    public boolean isErrorCode100081002() {
        return TextUtils.equals(errorCode, "-100081002");
    }

    public boolean isErrorCode100081003() {
        return TextUtils.equals(errorCode, "-100081003");
    }

    public boolean isErrorCode10008022() {
        return TextUtils.equals(errorCode, "-10008022");
    }

    public boolean isErrorCode10008006() {
        return TextUtils.equals(errorCode, "-10008006");
    }

    public boolean isErrorCode10025112() {
        return TextUtils.equals(errorCode, "-10025112");
    }

    public boolean isErrorCode10025113() {
        return TextUtils.equals(errorCode, "-10025113");
    }

    public boolean isErrorCode10025114() {
        return TextUtils.equals(errorCode, "-10025114");
    }

    public boolean isErrorCode10025115() {
        return TextUtils.equals(errorCode, "-10025115");
    }
}
