/*
 * Callback for a changed list of items of type T, given one of five int codes telling whether the
 * change came from a first load, loading more, or a received, sent or deleted message.
 */
package com.talreren.android.im.business.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 数据集合变更监听
 */

public interface OnDataSetChangeListener<T> {

    /**
     * These codes are the values passed as the type argument of onDataSetChange.
     */
    int TYPE_LOAD_FIRST = 0;
    int TYPE_LOAD_MORE = 1;
    int TYPE_RECEIVE_MESSAGE = 2;
    int TYPE_SEND_MESSAGE = 3;
    int TYPE_DELETE_MESSAGE = 4;

    @Retention(RetentionPolicy.SOURCE)
    @interface DataSetChangeType {
    }

    /**
     * 数据集合变更回调
     * @param type 变更类型
     * @param list 变更后的数据列表
     */
    void onDataSetChange(@DataSetChangeType int type, List<T> list);
}
