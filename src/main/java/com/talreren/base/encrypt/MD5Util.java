package com.talreren.base.encrypt;

/**
 * 同 com.talreren.push.util.MD5Util
 */
public class MD5Util extends com.talreren.push.util.MD5Util {
}
