package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.za.consultation.R;
import com.talreren.module.ModuleType;

/**
 * 首页底部 tab 栏，tab 的位置即 ModuleType 的序号
 */
public class BottomTabLayout extends LinearLayout implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_home_course_ll, R.id.tab_emotion_course_ll,
            R.id.tab_inter_locution_ll, R.id.tab_consult_ll};
    private static final int[] RED_DOT_IDS = {R.id.tab_home_course_red_dot, R.id.tab_emotion_course_red_dot,
            R.id.tab_inter_locution_red_dot, R.id.tab_consult_red_dot};

    private OnCheckedChangeListener listener;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_tab, this, true);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= TAB_IDS.length) {
            return;
        }
        setTabChecked(ModuleType.values()[position], true);
        if (listener != null) {
            listener.onTabCheckedChanged(TAB_IDS[position], position);
        }
    }

    public void setTabChecked(ModuleType type, boolean checked) {
        findViewById(TAB_IDS[type.ordinal()]).setSelected(checked);
    }

    public void updateRedDot(boolean show, ModuleType type) {
        findViewById(RED_DOT_IDS[type.ordinal()]).setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                setCurrentTab(i);
                return;
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onTabCheckedChanged(int checkedId, int position);
    }
}
