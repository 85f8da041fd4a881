/*
 * Shows the assistant session as a list that can only be refreshed. The base activity creates the
 * presenter for session type 10004 and binds getDatas() to the AssistantAdapter. onInitData turns
 * off load-more, sets the title and starts a refresh. Each setRefreshing call rebuilds the list by
 * wrapping every presenter MessageEntity in an AssistantSessionMessage, in presenter order, and
 * the base then redraws the list or shows the empty text.
 */
package com.za.consultation.message;

import android.view.View;

import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.message.adapter.AssistantAdapter;
import com.za.consultation.message.model.AssistantSessionMessage;
import com.za.consultation.message.model.MessageEntity;
import com.talreren.base.BaseRecyclerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AssistantListActivity extends BaseChatSessionActivity<AssistantSessionMessage> {
    // 由路由注入的 userID 参数
    public long userId;
    /**
     * Set in initView from the same view id the base class uses; onInitData throws
     * UninitializedPropertyAccessException if initView has not run.
     */
    private DragRecyclerView recyclerView;
    private HashMap viewCache;

    @Override
    public String getEmptyText() {
        String string = getString(R.string.assistant_session_empty_content);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.assis…nt_session_empty_content)");
        return string;
    }

    @Override
    public BaseRecyclerAdapter<AssistantSessionMessage> createAdapter() {
        return new AssistantAdapter();
    }

    @Override
    public void initView() {
        super.initView();
        View view = this.findViewById(R.id.mBaseRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.mBaseRecyclerView)");
        recyclerView = (DragRecyclerView) view;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        DragRecyclerView listView = this.recyclerView;
        if (this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        // Load-more is switched off once here, and nothing in this class turns it back on.
        listView.setLoadMoreEnable(false);
        initTitle(R.string.assistant_list_title);
        listView = this.recyclerView;
        if (this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        listView.setRefreshTimeVisible(false);
        listView = this.recyclerView;
        if (this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        listView.refresh();
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // The list is cleared first so repeated refreshes do not duplicate entries; for example, 3
        // presenter messages always yield exactly 3 rows.
        this.getDatas().clear();
        for (MessageEntity messageEntity : getPresenter().getMessages()) {
            Intrinsics.checkExpressionValueIsNotNull(messageEntity, "messageEntity");
            AssistantSessionMessage assistantSessionMessage = new AssistantSessionMessage(messageEntity);
            this.getDatas().add(assistantSessionMessage);
        }

        super.setRefreshing(isRefresh);
    }

    @Override
    public View getCachedView(int resID) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing id is stored as null, so the next call for it runs findViewById again instead
        // of returning a cached miss.
        View v = (View)this.viewCache.get(resID);
        if(v == null) {
            v = this.findViewById(resID);
            this.viewCache.put(resID, v);
        }

        return v;
    }

    @Override
    public long getSessionType() {
        // The base createPresenter passes this to the presenter, and onDataLoaded writes it to the
        // init log.
        return 10004L;
    }

}
