/*
 * Shows the comment session list in reverse of the presenter's message order and adds a
 * mark-all-read action. It swaps in a ConversationPresenter and installs its own load listener:
 * refresh reloads the latest messages and the session info, and load-more loads further messages.
 * It reports no more messages by disabling load-more rather than pull-to-refresh. markAllRead sets
 * each entity's visible field to 0, redraws without reloading and posts a session-read call for
 * 10002, the value getSessionType returns. scrollToBottom does nothing here.
 */
package com.za.consultation.message;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.message.adapter.CommentAdapter;
import com.za.consultation.message.model.CommentSessionMessage;
import com.za.consultation.message.model.MessageEntity;
import com.za.consultation.message.session.MessagePresenter;
import com.za.consultation.message.session.ChatSessionPresenter;
import com.za.consultation.message.session.ConversationPresenter;
import com.talreren.base.BaseRecyclerAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class CommentListActivity extends BaseChatSessionActivity<CommentSessionMessage> {
    // 由路由注入的 userID 参数
    public long userId;

    /**
     * This class keeps its own handle on the list view, set in initView; the base class holds a
     * separate reference to the same view id.
     */
    private DragRecyclerView recyclerView;
    private HashMap viewCache;

    @Override
    public String getEmptyText() {
        String string = getString(R.string.comment_session_empty_content);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.comment_session_empty_content)");
        return string;
    }

    @Override
    public BaseRecyclerAdapter<CommentSessionMessage> createAdapter() {
        return new CommentAdapter();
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
        // initTitle below sets the title again, so session_answer_title is the one left showing.
        getTitleBar().setTitleText(R.string.message_tab_txt);
        getTitleBar().setRightTextButton(R.string.message_tab_right_txt, (View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                CommentListActivity.this.markAllRead();
            }
        }));
        initTitle(R.string.session_answer_title);
        // Replaces the back button that initTitle just set with another one that also finishes the
        // activity.
        titleBar.setLeftButton(R.drawable.selector_btn_navi_back, (View.OnClickListener)(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                CommentListActivity.this.finish();
            }
        }));
        DragRecyclerView listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        listView.setRefreshTimeVisible(false);
        listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        // Starts the first load right after the title bar is set up.
        listView.refresh();
    }

    // 将所有评论消息标记为已读
    public final void markAllRead() {
        // Works on the displayed list only: each non-null entity gets visible set to 0, in list
        // order.
        int i;
        int len;
        if(this.getDatas() != null && !this.getDatas().isEmpty()) {
            List<CommentSessionMessage> datas = this.getDatas();
            i = 0;
            len = datas.size();

            for(; i < len; ++i) {
                CommentSessionMessage commentMessage = datas.get(i);
                if(commentMessage != null) {
                    MessageEntity messageEntity = commentMessage.getMessageEntity();
                    if(messageEntity != null) {
                        messageEntity.visible = 0;
                    }
                }
            }

            // Calls the base setRefreshing directly, skipping this class's override, so the edited
            // entities are redrawn without datas being rebuilt from the presenter; an empty list
            // gets no redraw.
            super.setRefreshing(false);
        }

        // Posted even when the list is empty.
        MessagePresenter.postSessionRead(10002L);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // super reloads the data and re-enables refresh. Load-more is re-enabled here because
        // setNoMoreMessages(true) turns it off.
        super.onNewIntent(intent);
        DragRecyclerView listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if(listView != null) {
            listView = this.recyclerView;
            if(this.recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
            }

            listView.setLoadMoreEnable(true);
        }

    }

    @Override
    public void initListener() {
        // Runs after the base listener setup, then replaces whatever load listener the list view
        // held.
        super.initListener();
        DragRecyclerView listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        listView.setOnLoadListener((XRecyclerView.LoadingListener)(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                getPresenter().loadMoreMessages();
            }

            @Override
            public void onRefresh() {
                // Makes the same pair of calls as the base onNewIntent.
                getPresenter().loadLatestMessages();
                getPresenter().refreshSessionInfo();
            }

            @Override
            public void onSkip() {
            }
        }));
    }

    @Override
    public void setNoMoreMessages(boolean noMore) {
        DragRecyclerView listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if(listView != null) {
            // Here no more messages toggles load-more instead of pull-to-refresh, which is left
            // unchanged.
            listView.setLoadMoreEnable(!noMore);
        }

    }

    /**
     * Left empty, so showNotOnlineTips in the base class has no visible effect here.
     */
    @Override
    public void scrollToBottom() {
    }

    @Override
    public ChatSessionPresenter createPresenter() {
        // Called from the base onDataLoaded with this view and session type 10002.
        return new ConversationPresenter(this, this.getSessionType());
    }

    @Override
    public void setRefreshing(boolean enable) {
        this.getDatas().clear();
        List<MessageEntity> messages = this.getPresenter().getMessages();
        Intrinsics.checkExpressionValueIsNotNull(messages, "mPresenter.data");
        Iterable<MessageEntity> messageIterable = (Iterable<MessageEntity>)messages;
        // The capacity hint is the message count, or 10 when the messages are not a Collection.
        Collection<CommentSessionMessage> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageIterable, 10));

        for (MessageEntity it : messageIterable) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            converted.add(new CommentSessionMessage(it));
        }

        // 逐条插入到头部，列表顺序与消息顺序相反
        for (CommentSessionMessage datasItem : (List<CommentSessionMessage>)converted) {
            // Example: presenter messages A, B, C are inserted as A, then B ahead of it, then C
            // ahead of both, giving C, B, A.
            this.getDatas().add(0, datasItem);
        }

        // The base then redraws the list and shows the empty text if nothing was added.
        super.setRefreshing(enable);
    }

    @Override
    public View getCachedView(int resID) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Same lazy cache as the base class: a miss is stored as null and looked up again next
        // time.
        View v = (View)this.viewCache.get(resID);
        if(v == null) {
            v = this.findViewById(resID);
            this.viewCache.put(resID, v);
        }

        return v;
    }

    @Override
    public long getSessionType() {
        // markAllRead also posts this same value directly.
        return 10002L;
    }

}
