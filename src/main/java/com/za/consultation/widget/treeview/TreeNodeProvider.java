package com.za.consultation.widget.treeview;

import android.view.View;

/**
 * 树节点提供者
 */
public interface TreeNodeProvider {
    /**
     * 组持有子元素个数
     *
     * @param groupPosition 分组位置
     * @param childCount    子元素个数
     */
    void setGroupChildCount(int groupPosition, int childCount);

    /**
     * 某一个组持有的子元素个数
     *
     * @param groupPosition 分组位置
     * @return 持有子元素个数
     */
    int getGroupChildCount(int groupPosition);

    /**
     * 获取新的View的类型
     *
     * @param groupPosition 分组位置
     * @param childPosition 对应组中child在当前界面的相对位置
     * @return 1:表示一个普通的子节点 0:表示该子节点所在组没有展开子节点 2:表示该子节点所在组展开了子节点，但是它已经是最后一个子节点
     */
    int getChildType2(int groupPosition, int childPosition);

    /**
     * 绘制视图
     *
     * @param view          将要绘制的的视图对象
     * @param groupPosition 视图所在组
     * @param childPosition 视图所在组中相对位置
     * @param identifier    由getChildType2方法返回的类型
     */
    void bindView(View view, final int groupPosition, final int childPosition, int identifier);
}
