/*
 * Tab bar built in code from two parallel arrays of view ids and label strings; each tab is a
 * FrameLayout holding a centred label and a hidden red dot. A click on a tab goes through
 * setCurrentTab, which notifies the listener and colours that label, while other tabs are
 * unchecked only through setTabChecked. Positions double as enum ordinals in setTabChecked and
 * updateRedDot, so the enum order has to match the arrays.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.za.consultation.R;

/**
 * The home screen's tab bar. Tab positions follow the ModuleType order of the home fragments:
 * home course, emotion course, Q&A, consult. A red dot marks the tab whose module is playing.
 */
public class BottomTabLayout extends LinearLayout {
    private static final int[] TAB_IDS = {R.id.tab_home_course_ll, R.id.tab_emotion_course_ll,
            R.id.tab_inter_locution_ll, R.id.tab_consult_ll};
    private static final int[] TAB_TEXTS = {R.string.bottom_tab_lib_home_course, R.string.bottom_tab_lib_emotion_course,
            R.string.bottom_tab_lib_inter_locution, R.string.bottom_tab_lib_consult};

    /**
     * Indexed by tab position, parallel to TAB_IDS.
     */
    private final TextView[] tabTexts = new TextView[TAB_IDS.length];
    private final View[] redDots = new View[TAB_IDS.length];
    private OnCheckedChangeListener onCheckedChangeListener;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Converts dp to pixels: at density 3 the dot is 18 px and the bar 150 px tall, and the
        // cast drops fractions.
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(context);
            tab.setId(TAB_IDS[i]);
            // position is a final copy made on each pass, so each lambda keeps its own index.
            tab.setOnClickListener(v -> setCurrentTab(position));
            tabTexts[i] = new TextView(context);
            tabTexts[i].setText(TAB_TEXTS[i]);
            tabTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabTexts[i].setGravity(Gravity.CENTER);
            tab.addView(tabTexts[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            redDots[i] = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.RED);
            redDots[i].setBackground(circle);
            redDots[i].setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The dot sits at the top centre, pushed down by one dot size and right of centre by
            // four dot sizes, beside the label.
            dotParams.topMargin = dot;
            dotParams.leftMargin = dot * 4;
            tab.addView(redDots[i], dotParams);
            // Zero width with weight 1 shares the bar's width equally among the four tabs.
            addView(tab, new LayoutParams(0, height, 1));
            setChecked(i, false);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * Tells the listener first, which unchecks the tab it had, then checks this one.
     */
    public void setCurrentTab(int position) {
        // Positions outside 0..3 are ignored without notifying the listener.
        if (position < 0 || position >= TAB_IDS.length) {
            return;
        }
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onTabCheckedChanged(TAB_IDS[position], position);
        }
        setChecked(position, true);
    }

    public void setTabChecked(Enum<?> module, boolean checked) {
        // An ordinal outside 0..3 is ignored by setChecked.
        setChecked(module.ordinal(), checked);
    }

    public void updateRedDot(boolean playing, Enum<?> player) {
        for (int i = 0; i < redDots.length; i++) {
            // At most one dot shows, the one whose position equals the module's ordinal, and only
            // while playing is true. Example: playing with ordinal 2 shows the Q&A dot, while
            // playing false or a null module hides them all.
            redDots[i].setVisibility(playing && player != null && player.ordinal() == i ? VISIBLE : GONE);
        }
    }

    private void setChecked(int position, boolean checked) {
        if (position >= 0 && position < tabTexts.length) {
            tabTexts[position].setTextColor(checked ? Color.parseColor("#FF6E55") : Color.parseColor("#999999"));
            tabTexts[position].setSelected(checked);
        }
    }

    public interface OnCheckedChangeListener {
        /**
         * checkedId is the tab's view id from TAB_IDS.
         */
        void onTabCheckedChanged(int checkedId, int position);
    }
}
