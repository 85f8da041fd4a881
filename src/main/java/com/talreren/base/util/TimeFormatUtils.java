package com.talreren.base.util;

/**
 * 同 TimeUtils
 */
public class TimeFormatUtils extends TimeUtils {
}
