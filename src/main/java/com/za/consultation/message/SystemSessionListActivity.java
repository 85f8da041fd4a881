/*
 * Shows the system messages of session type 10001 as a list built on BaseChatSessionActivity,
 * using SystemSessionAdapter. initViews stores the DragRecyclerView, and setupView then turns
 * load-more off and starts a refresh at once. setRefreshing copies the presenter's messages into
 * SystemMessage items in the presenter's own order.
 */
package com.za.consultation.message;

import android.view.View;

import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.message.adapter.SystemSessionAdapter;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.model.SystemMessage;
import com.talreren.base.BaseRecyclerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 系统消息列表
 */
public final class SystemSessionListActivity extends
        BaseChatSessionActivity<SystemMessage> {
    private HashMap viewCache;
    /**
     * 用户ID
     */
    public long userId;

    /**
     * Null until initViews assigns it; setupView throws an uninitialized-property exception if it
     * runs first.
     */
    private DragRecyclerView recyclerView;

    /**
     * 空提示语
     */
    @Override
    public String getEmptyText() {
        String emptyText = getString(R.string.system_session_empty_content);
        Intrinsics.checkExpressionValueIsNotNull(emptyText, "getString(R.string.system_session_empty_content)");
        return emptyText;
    }

    @Override
    public long getSessionType() {
        // Like 10003 for the like list, this is one of the ids for which SessionIdGuard skips all
        // storage.
        return 10001L;
    }

    @Override
    public BaseRecyclerAdapter<SystemMessage> createAdapter() {
        return new SystemSessionAdapter();
    }

    @Override
    public void initViews() {
        super.initViews();
        View view = findViewById(R.id.mBaseRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.mBaseRecyclerView)");
        this.recyclerView = (DragRecyclerView) view;
    }

    @Override
    public void setupView() {
        super.setupView();
        DragRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        // Load-more is switched off here, and no code in this class turns it back on.
        recyclerView.setLoadMoreEnable(false);
        initTitle(R.string.system_session_title);
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        recyclerView.setRefreshTimeVisible(false);
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        recyclerView.refresh();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Clearing first keeps items from being duplicated; unlike the like list, items are
        // appended, so presenter messages A, B, C give list items A, B, C.
        getDatas().clear();
        Iterator iterator = getPresenter().getMessages().iterator();

        while(iterator.hasNext()) {
            MessageEntity messageEntity = (MessageEntity)iterator.next();
            Intrinsics.checkExpressionValueIsNotNull(messageEntity, "messageEntity");
            SystemMessage systemMessage = new SystemMessage(messageEntity);
            getDatas().add(systemMessage);
        }

        super.setRefreshing(refreshing);
    }

    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is cached too, so a missing id is looked up again on each call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
