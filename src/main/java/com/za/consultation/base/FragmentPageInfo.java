package com.za.consultation.base;

import android.os.Bundle;

/**
 * One page of a {@link ViewStatePageFragmentAdapter}: the fragment class and arguments, cached
 * under tag, titled title.
 */
public class FragmentPageInfo {
    public final String tag;
    public final String title;
    public final Class<?> clss;
    public final Bundle args;

    public FragmentPageInfo(String tag, String title, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.title = title;
        this.clss = clss;
        this.args = args;
    }
}
