/*
 * Shows the like messages of session type 10003 as a pull-to-refresh list built on
 * BaseChatSessionActivity. initViews stores the DragRecyclerView, and setupView, setListeners,
 * onNewIntent and setNoMoreMessages use it afterwards, throwing an uninitialized-property
 * exception if it is still null. A pull asks the ConversationPresenter for the latest messages and
 * session info, load-more asks it for older ones, and setNoMoreMessages switches load-more off
 * when there are none. setRefreshing turns the presenter's messages into LikeSessionMessage items
 * in reverse order and, on a true value, posts a session refresh for userId.
 */
package com.za.consultation.message;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.message.adapter.LikeAdapter;
import com.za.consultation.message.model.LikeSessionMessage;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.session.MessagePresenter;
import com.za.consultation.message.session.ChatSessionPresenter;
import com.za.consultation.message.session.ConversationPresenter;
import com.talreren.base.BaseRecyclerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;

public final class LikeListActivity extends BaseChatSessionActivity<LikeSessionMessage> {
    /**
     * Map from view id to view, created on the first getCachedView call.
     */
    private HashMap viewCache;
    /**
     * 用户ID
     */
    public long userId;

    /**
     * Null until initViews assigns it.
     */
    private DragRecyclerView recyclerView;

    /**
     * 空提示语
     */
    @Override
    public String getEmptyText() {
        String emptyText = getString(R.string.like_session_empty_content);
        Intrinsics.checkExpressionValueIsNotNull(emptyText, "getString(R.string.like_session_empty_content)");
        return emptyText;
    }

    @Override
    public long getSessionType() {
        // The same value goes to ConversationPresenter in createPresenter, and it is one of the
        // ids for which SessionIdGuard skips all storage.
        return 10003L;
    }

    @Override
    public BaseRecyclerAdapter<LikeSessionMessage> createAdapter() {
        return new LikeAdapter();
    }

    @Override
    public void initViews() {
        super.initViews();
        // checkExpressionValueIsNotNull throws if the layout has no mBaseRecyclerView, and the
        // cast throws if that view is not a DragRecyclerView.
        View view = findViewById(R.id.mBaseRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.mBaseRecyclerView)");
        this.recyclerView = (DragRecyclerView) view;
    }

    @Override
    public void setupView() {
        super.setupView();
        initTitle(R.string.like_list_title);
        titleBar.setLeftButton(R.drawable.selector_btn_navi_back, (View.OnClickListener) (new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                LikeListActivity.this.finish();
            }
        }));
        DragRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        recyclerView.setRefreshTimeVisible(false);
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        // Starts a refresh right away, so the list loads without a pull from the user.
        recyclerView.refresh();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        DragRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }
        // A pull reloads both the newest messages and the session info; load-more fetches the next
        // page from the presenter; skip does nothing.
        recyclerView.setOnLoadListener((XRecyclerView.LoadingListener) (new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                LikeListActivity.this.getPresenter().loadLatestMessages();
                LikeListActivity.this.getPresenter().refreshSessionInfo();
            }

            @Override
            public void onLoadMore() {
                LikeListActivity.this.getPresenter().loadMoreMessages();
            }

            @Override
            public void onSkip() {
            }
        }));
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Reusing an existing instance turns load-more back on, since setNoMoreMessages may have
        // switched it off.
        DragRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if (recyclerView != null) {
            recyclerView.setLoadMoreEnable(true);
        }
    }

    @Override
    public void setNoMoreMessages(boolean noMore) {
        // Load-more is off while there are no more messages and on otherwise.
        DragRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if (recyclerView != null) {
            recyclerView.setLoadMoreEnable(!noMore);
        }
    }

    @Override
    public ChatSessionPresenter createPresenter() {
        return new ConversationPresenter(this, getSessionType());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Rebuilds the whole list each time: clearing first keeps earlier items from being
        // duplicated, and inserting each at index 0 reverses the presenter's order, e.g. presenter
        // messages A, B, C give list items C, B, A.
        getDatas().clear();
        Iterator iterator = getPresenter().getMessages().iterator();

        // newest messages end up first in the list
        while(iterator.hasNext()) {
            MessageEntity messageEntity = (MessageEntity)iterator.next();
            Intrinsics.checkExpressionValueIsNotNull(messageEntity, "messageEntity");
            LikeSessionMessage sessionMessage = new LikeSessionMessage(messageEntity);
            getDatas().add(0, sessionMessage);
        }

        super.setRefreshing(refreshing);
        if (refreshing) {
            // userId is 0 unless the router injector copied a "userID" extra into it; a false
            // refreshing value posts nothing.
            MessagePresenter.postSessionRefresh(userId, false);
        }
    }

    @Override
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is stored too, so a missing id is looked up again on every
        // call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void onSessionOpened() {
    }
}
