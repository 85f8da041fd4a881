/*
 * Builds a minimal BaseTitleActivity subclass under Robolectric and checks what the base class
 * does around it: the title set in initTitleBar, the order in which the hooks run, and how
 * showLoading, hideLoading, showEmpty and showContent switch visibility between the content
 * container flBaseContainer and the status container flStatus.
 */
package com.talreren.base.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.talreren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A screen on BaseTitleActivity: title bar over its layout, hooks in order, the loading and empty views in place of the content. */
@RunWith(RobolectricTestRunner.class)
public class BaseTitleActivityTest {

    /**
     * Public and static so that Robolectric can create it by reflection; the hooks log to calls,
     * so their order can be compared as a single string.
     */
    public static class TitledScreen extends BaseTitleActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.default_empty_layout;
        }

        @Override
        public void init() {
            calls.add("init");
        }

        @Override
        public void initView() {
            // Records whether the layout from getLayoutId is already inflated when initView runs;
            // the test expects true.
            calls.add("initView " + (findView(R.id.load_fail_tips_view) != null));
        }

        @Override
        public void initTitleBar() {
            // This hook is not logged in calls; its effect is checked through the tv_title text
            // instead.
            getBaseTitleBar().setTitleText("设置");
        }

        @Override
        public void initListener() {
            calls.add("initListener");
        }

        @Override
        public void initData() {
            calls.add("initData");
        }
    }

    @Test
    public void opensWithTitleBarOverContentAndSwapsInTheLoadingView() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();

        assertEquals("设置", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        View content = screen.findViewById(R.id.load_fail_tips_view);
        assertNotNull(content);
        assertEquals("[init, initView true, initListener, initData]", screen.calls.toString());

        screen.showLoading();
        assertEquals(View.GONE, screen.findViewById(R.id.flBaseContainer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flStatus).getVisibility());

        screen.hideLoading();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flBaseContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.flStatus).getVisibility());

        screen.showEmpty(0, "暂无内容");
        // The search is limited to flStatus because the content layout, default_empty_layout, also
        // holds a view with the id load_fail_tips_view.
        assertEquals("暂无内容", ((TextView) screen.findViewById(R.id.flStatus).findViewById(R.id.load_fail_tips_view)).getText().toString());
        screen.hideLoading();
        // hideLoading does not dismiss the empty view, so flStatus stays visible until
        // showContent.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flStatus).getVisibility());
        screen.showContent();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flBaseContainer).getVisibility());
    }
}
