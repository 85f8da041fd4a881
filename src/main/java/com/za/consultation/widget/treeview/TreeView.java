package com.za.consultation.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list of groups and their children, fed by a {@link BaseTreeAdapter}.
 */
public class TreeView extends ExpandableListView {

    public TreeView(Context context) {
        super(context);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
