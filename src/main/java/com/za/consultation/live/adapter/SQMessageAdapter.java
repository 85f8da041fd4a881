/*
 * Binds the message rows of the wall message list. The nickname has any deal status appended, and
 * the message text gets a long-press handler. A long press tells the listener whether the message
 * counts as the user's own: it does when the room type is ShangQiang or the message is already
 * shown. Bulk inserts drop incoming messages whose id already exists in the adapter's data; single
 * adds pass through unfiltered. The long-press listener is optional and set separately.
 */
package com.za.consultation.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.za.consultation.live.RoomMessageFragment;
import com.za.consultation.live.entity.ImMessageWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 上墙消息适配器
 *
 */
public class SQMessageAdapter extends RoomMessageAdapter {


    public SQMessageAdapter(List<ImMessageWrapper> dataList, RoomMessageFragment.RoomType roomType, int teacherId, List<Long> groupIds) {
        super(dataList, roomType, teacherId, groupIds);
    }

    @Override
    protected void bindNormalContent(RoomMessageHolder viewHolder, ImMessageWrapper entity, RoomMessageFragment.RoomType roomType) {

        // 消息体
        TextView contentView = viewHolder.contentView;
        // The text comes from the group entity's msg, while the nickname is read from mEntity.
        bindMessageText(contentView, entity, roomType);
    }

    @Override
    protected void bindNicknameText(RoomMessageHolder viewHolder, ImMessageWrapper entity, RoomMessageFragment.RoomType roomType) {
        if (!TextUtils.isEmpty(entity.getDealStatusName())) {  // 有处理状态时显示在昵称后面
            // For example, nickname "Amy" with deal status "Done" displays as "Amy | Done"; an
            // empty or null status shows the bare nickname.
            viewHolder.nicknameView.setText(entity.mEntity.nickname + " | " + entity.getDealStatusName());
        } else {
            viewHolder.nicknameView.setText(entity.mEntity.nickname);
        }
    }

    private void bindMessageText(TextView textView, ImMessageWrapper entity, RoomMessageFragment.RoomType roomType) {
        String text = entity.mGroupEntity.msg;
        // Both branches set the same text and differ only in the isMine flag passed on a long
        // press, which is true for any message in a ShangQiang room.
        if (roomType == RoomMessageFragment.RoomType.ShangQiang || entity.isShown()) {   // 如果是上墙，或者已经上墙
            textView.setText(text);
            textView.setOnLongClickListener(v -> onLongClickSelf(entity, textView, v));
        } else {
            textView.setText(text);
            textView.setOnLongClickListener(v -> onLongClickOther(entity, textView, v));
        }
    }


    private boolean onLongClickSelf(ImMessageWrapper entity, TextView textView, View view) {
        if (longClickListener != null) {
            longClickListener.onLongMessageClick(entity, true, textView);
        }
        // Returns true even with no listener set, so the long press is always consumed.
        return true;
    }

    private boolean onLongClickOther(ImMessageWrapper entity, TextView textView, View view) {
        if (longClickListener != null) {
            longClickListener.onLongMessageClick(entity, false, textView);
        }
        return true;
    }


    @Override
    public void addItem(ImMessageWrapper message) {
        // Unlike insertAll, a single added message is not checked against existing ids.
        super.addItem(message);
    }

    @Override
    public void insertAll(int position, List<ImMessageWrapper> list) {
        super.insertAll(position, filterNewMessages(list));
    }

    private OnLongMessageClickListener longClickListener;

    public void setLongClickListener(OnLongMessageClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * A null or empty input returns null, and that null is what insertAll hands to the base class.
     */
    private List<ImMessageWrapper> filterNewMessages(List<ImMessageWrapper> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<ImMessageWrapper> dataList = getDataList();
        if (dataList == null || dataList.isEmpty()) {
            // With no existing data, the incoming list is returned as the same object, unfiltered.
            return list;
        }

        List<ImMessageWrapper> newDataList = new ArrayList<>();
        // Each incoming id is compared with every existing id, so cost grows with both list sizes.
        // Duplicates within the incoming list itself are kept: with existing ids a and b, incoming
        // b, c, c yields c, c.
        for (ImMessageWrapper addData : list) {
            boolean isExisted = false;
            for (ImMessageWrapper data : dataList) {
                if (TextUtils.equals(addData.getId(), data.getId())) {
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                newDataList.add(addData);
            }
        }
        return newDataList;
    }


    /**
     * 上墙消息的长按接口
     */
    public interface OnLongMessageClickListener {
        /**
         * isMine is true when the room type is ShangQiang or the message is already shown. view is
         * the message TextView that was pressed.
         */
        void onLongMessageClick(ImMessageWrapper entity, boolean isMine, View view);
    }
}
