/*
 * Integer business ids; 0, the mail id, is also ZAIMUserInfo's default businessId.
 */
package com.talreren.im.api.constant;

public interface IMBusinessId {
    /**
     * 邮箱
     */
    int BUSINESS_ID_TALREREN_MAIL = 0;

    /**
      * 答疑
      */
    int BUSINESS_ID_TALREREN_CONSULTATION = 1;

    /**
      * 幼苗
      */
    int BUSINESS_ID_TALREREN_YOUTH = 2;
}
