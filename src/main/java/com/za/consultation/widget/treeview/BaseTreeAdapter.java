/*
 * Abstract expandable-list adapter that adds the tree-node type rule and a per-group table of
 * child counts; subclasses still supply the data and bindView.
 */
package com.za.consultation.widget.treeview;

import android.util.SparseIntArray;
import android.widget.BaseExpandableListAdapter;

/**
 * 生成树结构View适配器
 */
public abstract class BaseTreeAdapter extends BaseExpandableListAdapter implements TreeNodeProvider {
    protected TreeView treeView;
    protected SparseIntArray groupChildCounts;

    public BaseTreeAdapter(TreeView treeView) {
        this.treeView = treeView;
        groupChildCounts = new SparseIntArray();
    }

    /**
     * 一个分组逻辑
     */
    @Override
    public int getChildType2(int groupPosition, int childPosition) {
        // The last-child check comes first: with 3 children, position 2 gives 2 and positions 0
        // and 1 give 1. With no children, -1 equals count - 1 and also gives 2.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }

        // -1 gives 0 only for a collapsed group; for an expanded group it falls through to 1.
        if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    /**
     * 组持有子元素个数
     */
    @Override
    public void setGroupChildCount(int groupPosition, int childCount) {
        groupChildCounts.put(groupPosition, childCount);
    }

    @Override
    public int getGroupChildCount(int groupPosition) {
        // Groups that were never set report 0.
        return groupChildCounts.get(groupPosition, 0);
    }
}
