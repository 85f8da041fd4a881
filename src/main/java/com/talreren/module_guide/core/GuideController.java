/*
 * Collects GuideItem pages through chained setters, then adds one GuideView at a time to the
 * activity's decor view. The shared state is index and current. showNext first removes the current
 * view, which fires that item's dismiss listener, then advances index and adds the next page. Once
 * index has passed the last item, nothing more is added.
 */
package com.talreren.module_guide.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talreren.module_guide.model.GuideItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次显示各页引导，点击遮罩（可取消时）进入下一页，最后一页之后移除
 */
public class GuideController {

    private final Activity activity;
    private final List<GuideItem> items = new ArrayList<>();
    private String tag;
    private boolean cancelable = true;
    /**
     * -1 means no page shown yet, and the first showNext makes it 0. It is never reset: with 2
     * items, successive calls reach 0, 1 and then 2, where nothing is added. After that, show adds
     * nothing.
     */
    private int index = -1;
    private GuideView current;

    public GuideController(Activity activity) {
        this.activity = activity;
    }

    public GuideController setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public GuideController setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideController addItem(GuideItem item) {
        items.add(item);
        return this;
    }

    /**
     * 同一 tag 的引导正在显示时不再显示
     */
    public void show() {
        // A null tag skips the duplicate check; otherwise findViewWithTag compares with equals
        // anywhere in the decor tree.
        if (tag != null && getDecor().findViewWithTag(tag) != null) {
            return;
        }
        showNext();
    }

    public void showNext() {
        // The old page is removed and its dismiss listener runs before the next page appears.
        remove();
        index++;
        if (index >= items.size()) {
            return;
        }
        current = new GuideView(activity, items.get(index));
        current.setTag(tag);
        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting a click listener makes the mask clickable, so touches stop at it even
                // when cancelable is false. In that case the caller must call showNext or remove
                // itself.
                if (cancelable) {
                    showNext();
                }
            }
        });
        // The mask is a full-size child of the decor view, so it covers the whole window.
        getDecor().addView(current, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 移除当前显示的一页
     */
    public void remove() {
        if (current == null) {
            return;
        }
        GuideView view = current;
        // current is cleared before the listener runs, so a remove call made from inside the
        // listener returns at once.
        current = null;
        getDecor().removeView(view);
        if (view.getItem().onDismissListener != null) {
            view.getItem().onDismissListener.onDismiss(view, this);
        }
    }

    private ViewGroup getDecor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }
}
