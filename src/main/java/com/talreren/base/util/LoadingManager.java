package com.talreren.base.util;

/**
 * 同 LoadingUtils
 */
public class LoadingManager extends LoadingUtils {
}
