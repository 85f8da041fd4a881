package com.talreren.base.util;

import java.util.ArrayList;

/**
 * 列表
 */
public class ZAArray<T> extends ArrayList<T> {
}
