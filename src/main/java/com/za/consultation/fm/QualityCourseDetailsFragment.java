/*
 * Builds a two-tab pager: the titles are the first two entries of quality_course_details_arrays,
 * the first tab shows QualityCourseListFragment and the second QualityCourseListDesFragment, each
 * given a "test_value" argument. The array needs at least two entries.
 */
package com.za.consultation.fm;

import android.os.Bundle;

import com.za.consultation.R;
import com.talreren.base.BaseViewPagerFragment;
import com.talreren.base.ViewStatePageFragmentAdapter;

import java.util.HashMap;

public final class QualityCourseDetailsFragment extends BaseViewPagerFragment {

    @Override
    protected void initPages(ViewStatePageFragmentAdapter adapter) {
        String[] fmArray = getResources().getStringArray(R.array.quality_course_details_arrays);

        if (adapter != null) {
            adapter.addPage(fmArray[0], "choice", QualityCourseListFragment.class, createArgs("test_one"));
        }
        if (adapter != null) {
            adapter.addPage(fmArray[1], "video", QualityCourseListDesFragment.class, createArgs("test_two"));
        }

    }

    /**
     * Wraps one string under the "test_value" key to serve as a page's arguments.
     */
    private Bundle createArgs(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("test_value", content);
        return bundle;
    }

    /**
     * onDestroyView calls it after the view is torn down.
     */
    public void clearViewCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    private HashMap cachedViews;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
