/*
 * Holds one ViewPager page as immutable public fields: the fragment class to create, its argument
 * Bundle, a tag and a display title.
 */
package com.talreren.base;

import android.os.Bundle;

/**
 * ViewPager 中一页：fragment 的类、参数、标签与标题
 */
public class PageInfo {
    public final String tag;
    public final String title;
    public final Class<?> clss;
    public final Bundle args;

    public PageInfo(String tag, String title, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.title = title;
        this.clss = clss;
        this.args = args;
    }
}
