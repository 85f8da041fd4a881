/*
 * Fills the bottom view pager with three tabs, each an instance of RoomMessageFragment given its
 * own argument Bundle, with tab titles taken from a string array resource.
 */
package com.za.consultation.live;

import android.os.Bundle;

import com.talreren.base.BaseViewPagerFragment;
import com.talreren.base.ViewStatePageFragmentAdapter;

public class VoiceLiveBottomFragment extends BaseViewPagerFragment {

    @Override
    protected void initPages(ViewStatePageFragmentAdapter viewPagerAdapter) {
        // The array must hold at least three entries, since indices 0 to 2 are read directly.
        String[] titles = getResources().getStringArray(com.za.consultation.R.array.general_live_room_viewpager_arrays);
        viewPagerAdapter.addPage(titles[0], "choice", RoomMessageFragment.class, createArguments("test_one"));
        viewPagerAdapter.addPage(titles[1], "video", RoomMessageFragment.class, createArguments("test_two"));
        viewPagerAdapter.addPage(titles[2], "forum", RoomMessageFragment.class, createArguments("test_three"));
    }

    private Bundle createArguments(String test) {
        Bundle bundle = new Bundle();
        bundle.putString("test_value", test);
        return bundle;
    }
}
