/*
 * Turns ViewPager scroll events into per-position indicator callbacks: how far each tab has
 * entered or left, and which tab is selected. The owner calls setTotalCount first, then feeds
 * setScrollState and setCurrentIndex from page callbacks and calls handlePageScrolled on each
 * scroll. selectedStates and percentages remember each position's last state, so positions that
 * are already fully left or already deselected are not signalled again. During a scroll the pager
 * position is split into a leaving tab and an entering tab; once idle, everything snaps to
 * currentIndex.
 */
package com.za.consultation.widget.magic_indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

/**
 * MagicIndicator的帮助类
 */

public class IndicatorHelper {
    private int totalCount;
    private int currentIndex;
    private int lastIndex;
    /**
     * Pager position plus offset from the previous scroll event, used to tell the scroll
     * direction.
     */
    private float lastPosition;
    /**
     * 当前位置是否被选中
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();
    /**
     * 各个位置的离场百分比
     */
    private SparseArray<Float> percentages = new SparseArray<>();
    private int scrollState;
    private boolean followTouch;
    private PositionChangeListener callback;

    public void handlePageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float leavePercent;
        // Example: position 2 and offset 0.3 after lastPosition 2.1 give 2.3 with leftToRight
        // true, so tab 2 leaves by 0.3 and tab 3 enters by 0.3. Coming back from 2.5 instead, tab
        // 3 leaves by 0.7 and tab 2 enters by 0.7.
        float currentPosition = position + positionOffset;
        boolean leftToRight = lastPosition <= currentPosition;
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            // An unchanged position would only repeat the previous callbacks, so it is skipped.
            if (currentPosition == lastPosition) {
                return;
            }
            int current, next;
            // A zero offset while moving forward means the pager has landed on position, so the
            // pair becomes the previous tab fully left (leavePercent 1) and this tab fully
            // entered.
            if (positionOffset == 0.0 && leftToRight) {
                current = position - 1;
                next = position;
                leavePercent = 1.0f - positionOffset;
            } else {
                current = position;
                next = position + 1;
                leavePercent = positionOffset;
            }

            for (int i = 0; i < totalCount; i++) {
                if (i == current || i == next) {
                    continue;
                }
                // 保险起见，把其它任何位置都取消掉
                if (percentages.get(i, 0F) != 1.0) {
                    leavePosition(i, 1.0f, leftToRight, true);
                }
            }

            if (leftToRight) {
                leavePosition(current, leavePercent, true, false);
                enterPosition(next, leavePercent, true, false);
            } else {
                leavePosition(next, 1.0f - leavePercent, false, false);
                enterPosition(current, 1.0f - leavePercent, false, false);
            }
        } else {
            // 空闲状态：直接定位到当前位置，其余位置全部离场
            for (int i = 0; i < totalCount; i++) {
                // Idle state snaps to currentIndex. Non-current positions go through
                // deselectPosition, and the current one through selectPosition.
                if (i == currentIndex) {
                    continue;
                }
                if (selectedStates.get(i)) {
                    deselectPosition(i);
                }
                // 保险起见，把其它任何位置都取消掉
                if (percentages.get(i, 0F) != 1.0) {
                    leavePosition(i, 1.0f, false, true);
                }
            }
            enterPosition(currentIndex, 1.0f, false, true);
            selectPosition(currentIndex);
        }
        lastPosition = currentPosition;
    }

    /**
     * 入场的百分比以及移动方向
     */
    private void enterPosition(int index, float enterPercent, boolean leftToRight,
                               boolean forceChange) {
        // Outside follow-touch and dragging, only the current tab or a forced call gets enter
        // callbacks, so a fling does not light up every tab it passes.
        if (followTouch || index == currentIndex || scrollState == ViewPager.SCROLL_STATE_DRAGGING
                || forceChange) {
            if (callback != null) {
                callback.onEnter(index, totalCount, enterPercent, leftToRight);
            }
            // Stored as 1 - enterPercent so percentages always holds the leave fraction, with 0
            // meaning fully entered.
            percentages.put(index, 1.0f - enterPercent);
        }
    }

    /**
     * 离场的百分比以及移动方向
     */
    private void leavePosition(int index, float leavePercent, boolean leftToRight,
                               boolean forceChange) {
        // Besides the enter rules, the previous tab and a neighbour of the current tab that has
        // not fully left are also allowed to animate out.
        if (followTouch ||
                index == lastIndex ||
                scrollState == ViewPager.SCROLL_STATE_DRAGGING ||
                ((index == currentIndex - 1 || index == currentIndex + 1)
                        && percentages.get(index, 0f) != 1.0f) ||
                forceChange) {
            if (callback != null) {
                callback.onLeave(index, totalCount, leavePercent, leftToRight);
            }
            percentages.put(index, leavePercent);
        }
    }

    private void deselectPosition(int index) {
        if (callback != null) {
            callback.onDeselected(index, totalCount);
        }
        selectedStates.put(index, false);
    }

    private void selectPosition(int index) {
        if (callback != null) {
            callback.onSelected(index, totalCount);
        }
        selectedStates.put(index, true);
    }

    /**
     * Records the previous index for leavePosition, selects the new one and deselects any other
     * tab still marked selected.
     */
    public void setCurrentIndex(int current) {
        lastIndex = currentIndex;
        currentIndex = current;
        selectPosition(currentIndex);
        for (int i = 0; i < totalCount; i++) {
            if (i == currentIndex) {
                continue;
            }
            if (selectedStates.get(i)) {
                deselectPosition(i);
            }
        }
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    public void setCallback(PositionChangeListener callback) {
        this.callback = callback;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Clearing both maps resets all per-position state, so this must be called whenever the tab
     * count changes.
     */
    public void setTotalCount(int count) {
        totalCount = count;
        selectedStates.clear();
        percentages.clear();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public interface PositionChangeListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
