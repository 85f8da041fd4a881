/*
 * Extends the room message list with moderation for ShangQiang-capable rooms. LiveEntityWrapper
 * events either add and delete wall messages in a ShangQiang room or toggle a row's show flag in
 * the other rooms. A long press passes the message to the presenter. showMessageMenu builds a
 * popup whose choices run delete, forbid or show through that presenter. The LiveMessageView
 * callbacks show toasts, and after a successful delete they remove the row by sid.
 */
package com.za.consultation.live;

import android.view.View;

import com.za.consultation.R;
import com.za.consultation.event.LiveEntityWrapper;
import com.za.consultation.event.MediaInfo;
import com.za.consultation.live.adapter.SQMessageAdapter;
import com.za.consultation.live.contract.LiveViewContracts;
import com.za.consultation.live.entity.ImMessageWrapper;
import com.za.consultation.live.presenter.LiveManagePresenter;
import com.za.consultation.ui.pomptview.PromptPopupContent;
import com.za.consultation.ui.pomptview.PromptPopupWindow;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 一对多上墙直播间
 */

public class SQMessageFragment extends RoomMessageFragment implements LiveViewContracts.LiveMessageView {
    private static final String TAG6 = "SQMessageFragment";
    /**
     * Same object as messageAdapter; createAdapter assigns both.
     */
    private SQMessageAdapter sqMessageAdapter;
    private LiveManagePresenter presenter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangQiangMessageEvent(LiveEntityWrapper event) {
        if (event == null) {
            return;
        }
        // In a ShangQiang room, visibility adds or removes the row; in other rooms it sets the
        // row's show flag to 1 or 0.
        if (event.visible) {
            //可见
            if (this.roomType == RoomType.ShangQiang) {
                boolean isVisibleInBottom = isAtBottom();
                addMessage(event.entity, false, isVisibleInBottom);
            } else {
                String id = event.entity.getId();
                updateMessageState(id, 1);
            }
        } else {
            //不可见
            if (this.roomType == RoomType.ShangQiang) {
                // Packs the id into title and the sid into id, so the delete goes through the same
                // path as a broadcast deletion.
                MediaInfo entity = new MediaInfo();
                entity.title = event.entity.getId();
                entity.id = event.entity.getSid();
                onMessageDeleteEvent(entity);
            } else {
                String id = event.entity.getId();
                updateMessageState(id, 0);
            }
        }
    }

    /**
     * Only the first row with a matching id changes, but the adapter is refreshed even when
     * nothing matched.
     */
    protected void updateMessageState(String id, int show) {
        List<ImMessageWrapper> messageList = adapter.getDataList();
        for (ImMessageWrapper item : messageList) {
            if (item.isSameId(id)) {
                item.setShow(show);
                break;
            }
        }
        refreshAdapter();
    }

    @Override
    protected BaseRecyclerAdapter<ImMessageWrapper> createAdapter() {
        messageAdapter = sqMessageAdapter = new SQMessageAdapter(new ArrayList<ImMessageWrapper>(), roomType, liveType, guestIds);
        return sqMessageAdapter;
    }

    @Override
    public void onShowResult(boolean success, String message, long msgId) {
        if (!success) {
            showToastRes(R.string.common_no_network_tips);
        }
    }

    @Override
    public void onMessageDeleted(boolean success, long msgId) {
        if (success) {
            ToastUtils.showText(getContext(), "你删除了一条消息");
            if (isDataEmpty()) {
                return;
            }
            List<ImMessageWrapper> messageList = getDataList();
            ImMessageWrapper messageWrapper = null;
            for (ImMessageWrapper item : messageList) {
                if (item.getSid() == msgId) {
                    messageWrapper = item;
                    break;
                }
            }
            if (messageWrapper != null) {
                //移除消息
                sqMessageAdapter.removeItem(messageWrapper);
                sqMessageAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showText(getContext(), "操作失敗");
        }
    }

    @Override
    public void onForbidResult(boolean success, boolean isForbidden) {
        if (success) {
            ToastUtils.showText(getContext(), isForbidden ? "用户已被禁言" : "用户已被取消禁言");
        } else {
            ToastUtils.showText(getContext(), "操作失敗");
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showMessageMenu(ImMessageWrapper messageWrapper, boolean isForbidden, View view, boolean isOnline) {
        PromptPopupWindow promptPopupWindow = new PromptPopupWindow(ActivityStackManager.getInstance().getTopActivity());
        PromptPopupContent promptPopupContent = null;
        // The third wall option appears only for liveType 100, so position 2 can only come from
        // that menu.
        if (liveType == 100) {
            promptPopupContent = new PromptPopupContent(ActivityStackManager.getInstance().getTopActivity(),
                    new String[]{"删除", isForbidden ? "取消禁言" : "禁言", isOnline ? "取消上墙" : "上墙"});
        } else {
            promptPopupContent = new PromptPopupContent(ActivityStackManager.getInstance().getTopActivity(),
                    new String[]{"删除", isForbidden ? "取消禁言" : "禁言"});
        }
        int type;
        // Code sent with every presenter call: 37 for liveType 101, 42 for 102, 9 otherwise.
        switch (liveType) {
            case 101:
                type = 37;
                break;
            case 102:
                type = 42;
                break;
            default:
                type = 9;
                break;
        }
        promptPopupWindow.setOnItemClickListener(position -> handleMenuAction(messageWrapper, type, position));
        promptPopupWindow.setContent(promptPopupContent);
        promptPopupWindow.show(view);
    }

    /**
     * Menu positions map to delete by sid, forbid by uid in this room, and show by id and sid.
     */
    private void handleMenuAction(ImMessageWrapper message, int type, int position) {
        switch (position) {
            case 0:
                if (presenter != null) {
                    presenter.deleteLive(message.getSid(), type);
                }
                break;
            case 1:
                if (presenter != null) {
                    presenter.forbidLive(roomId, message.getUid(), type);
                }
                break;
            case 2:
                if (presenter != null) {
                    presenter.showLive(message.getId(), message.getSid(), type);
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter exists only after initData; forwardMessageAction uses it without a null
        // check, so a long press before this would throw.
        presenter = new LiveManagePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Relies on createAdapter having set sqMessageAdapter before initListener runs.
        sqMessageAdapter.setLongClickListener((entity, isForbidden, view) -> forwardMessageAction(entity, isForbidden, view));
    }

    private void forwardMessageAction(ImMessageWrapper messageWrapper, boolean isForbidden, View view) {
        presenter.getUserForbidState(messageWrapper, roomId, messageWrapper.getUid(), view, isForbidden);
    }
}
