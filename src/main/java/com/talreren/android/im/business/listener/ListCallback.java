/*
 * Results arrive either as a whole list through onItems or as one item through onItem.
 */
package com.talreren.android.im.business.listener;

import java.util.List;

/**
 * 数据结果监听，可监听List列表与单条数据
 */
public interface ListCallback<T> {
    void onItems(List<T> items);
    void onItem(T item);


}
