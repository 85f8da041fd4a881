package com.talreren.base.widget.floatingview.util;

/**
 * 同 com.talreren.base.util.ScreenUtil
 */
public class ScreenUtil extends com.talreren.base.util.ScreenUtil {
}
