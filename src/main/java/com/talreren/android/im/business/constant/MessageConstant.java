/*
 * Shared message constants: a sid value of -1 and a page size of 15.
 */
package com.talreren.android.im.business.constant;

public interface MessageConstant {

    int SID_NULL = -1;

    int PAGE_SIZE = 15;
}
