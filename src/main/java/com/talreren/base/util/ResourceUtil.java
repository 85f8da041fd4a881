package com.talreren.base.util;

/**
 * 同 ResourceUtils
 */
public class ResourceUtil extends ResourceUtils {
}
