/*
 * Turns a verification error code into message text through the single Companion instance; for
 * example, code 5 gives 认证未通过（错误码 5）.
 */
package com.za.consultation.alizm;

/**
 * 芝麻认证结束时的错误码说明，toast 和日志里用
 */
public final class ZMErrorCode {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public final String getErrorMessage(int error) {
            return "认证未通过（错误码 " + error + "）";
        }
    }
}
