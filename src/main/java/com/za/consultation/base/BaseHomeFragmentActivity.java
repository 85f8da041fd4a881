/*
 * Base activity that hosts home fragments in one container and keeps its own stack of their tags
 * for back navigation. onCreate calls initFragments and then showHomePage after the base setup.
 * addFragment pushes a tag, popFragment removes the top fragment or finishes the activity when one
 * or none remain, and back presses always go to popFragment. showFragment and hideFragment only
 * toggle visibility and leave the stack untouched.
 */
package com.za.consultation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.za.consultation.R;
import com.talreren.base.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeFragmentActivity extends BaseActivity {
    /**
     * Tags are class simple names, kept in step with stackSize.
     */
    private final List<String> tagStack = new ArrayList<>();
    private int stackSize = 0;

    protected abstract int getContainerId();

    /**
     * 准备各个页面（页面控件已就绪）
     */
    public abstract void initFragments();

    /**
     * 加入并显示首页的各个页面
     */
    public abstract void showHomePage();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
        showHomePage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * With isOnTop false the fragment is added hidden but still pushed on the stack. A null
     * fragment changes nothing.
     */
    protected void addFragment(BaseHomeFragment fragment, boolean isOnTop, boolean addToBackStack, boolean animate) {
        synchronized (tagStack) {
            FragmentManager fm = getSupportFragmentManager();
            if (null != fragment) {
                String fmTag = fragment.getClass().getSimpleName();
                FragmentTransaction transaction = fm.beginTransaction();
                if (animate) {
                    transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
                }
                transaction.add(getContainerId(), fragment, fmTag);
                if (!isOnTop) {
                    transaction.hide(fragment);
                }
                transaction.commitAllowingStateLoss();
                tagStack.add(fmTag);
                stackSize++;
            }
        }
    }

    protected void hideFragment(BaseHomeFragment hideFragment) {
        if (null != hideFragment) {
            getSupportFragmentManager().beginTransaction().hide(hideFragment).commitAllowingStateLoss();
        }
    }

    protected void showFragment(BaseHomeFragment showFragment) {
        if (null != showFragment) {
            getSupportFragmentManager().beginTransaction().show(showFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Example: after adding A and B the stack is [A, B]; one back press removes B, the next
     * finishes the activity. If the top tag's fragment is not found, the stack is left as it is.
     */
    protected void popFragment() {
        synchronized (tagStack) {
            if (stackSize > 1) {
                FragmentManager fm = getSupportFragmentManager();
                String fmTag = tagStack.get(stackSize - 1);
                Fragment fragment = fm.findFragmentByTag(fmTag);
                if (null != fragment) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                    tagStack.remove(stackSize - 1);
                    stackSize--;
                }
            } else {
                finish();
                tagStack.clear();
                stackSize = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling entirely.
        popFragment();
    }
}
