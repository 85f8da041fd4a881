/*
 * Base for chat-session list screens: subclasses supply the session type, adapter and empty text,
 * and a shared presenter drives the list. onDataLoaded creates the datas list and the presenter,
 * initView finds the recycler view, and onInitData starts the presenter and hands datas to the
 * adapter; onDestroy stops the presenter. Pull-to-refresh records the last fully visible row
 * before asking the presenter for history. The MessageView callbacks such as setRefreshing,
 * onRefreshComplete, setNoMoreMessages and scrollToPosition update the list. Methods here that
 * read the presenter, datas or recycler view throw UninitializedPropertyAccessException while that
 * value is still null.
 */
package com.za.consultation.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.message.contract.MessageContract;
import com.za.consultation.message.model.BaseMessageWrapper;
import com.za.consultation.message.session.ChatSessionPresenter;
import com.za.consultation.user.model.UserBindingInfo;
import com.talreren.base.BaseListActivity;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.util.ToastUtils;
import com.talreren.log.Logger;
import com.talreren.router.Router;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseChatSessionActivity<T extends BaseMessageWrapper> extends BaseListActivity<T> implements MessageContract.MessageView {
    private final String TAG = BaseChatSessionActivity.class.getSimpleName();
    /**
     * Created in onDataLoaded by createPresenter, which subclasses may override to return another
     * ChatSessionPresenter type.
     */
    protected ChatSessionPresenter presenter;
    /**
     * Created in onDataLoaded and passed to the adapter in onInitData; subclasses refill it in
     * place with clear and add rather than replacing it.
     */
    public List<T> datas;

    /**
     * Returns the presenter, or throws UninitializedPropertyAccessException while onDataLoaded has
     * not yet set it.
     */
    protected final ChatSessionPresenter getPresenter() {
        ChatSessionPresenter result = this.presenter;
        if(this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        return result;
    }

    /**
     * Follows the same rule as getPresenter, for the datas list.
     */
    public final List<T> getDatas() {
        List<T> result = this.datas;
        if(this.datas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDatas");
        }

        return result;
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        this.datas = new ArrayList<>();
        Router.injectServices(this);
        Logger.info(this.TAG, "init =" + this.getSessionType());
        // The presenter is built last, after datas exists and services are injected, and it uses
        // the subclass's getSessionType value.
        this.presenter = this.createPresenter();
    }

    /**
     * The default presenter gets this view, the subclass session type and a false flag;
     * CommentListActivity replaces it with a ConversationPresenter.
     */
    public ChatSessionPresenter createPresenter() {
        return new ChatSessionPresenter(this, getSessionType(), false);
    }

    private DragRecyclerView baseRecyclerView;

    @Override
    public void initView() {
        super.initView();
        View view = this.findViewById(R.id.mBaseRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.mBaseRecyclerView)");
        baseRecyclerView = (DragRecyclerView) view;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        ChatSessionPresenter currentPresenter = this.presenter;
        if(this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        if(currentPresenter != null) {
            currentPresenter.onStart();
        }

        // Binding happens after the presenter starts, and hands the adapter the same list object
        // that the setRefreshing overrides fill.
        BaseRecyclerAdapter<T> adapter = this.getBaseAdapter();
        adapter.setDataList(this.getDatas());
    }

    @Override
    public void refreshOnStart() {
        super.refreshOnStart();
        DragRecyclerView recyclerView = baseRecyclerView;
        if(baseRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if(recyclerView != null) {
            recyclerView.refresh();
        }

    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // A null intent skips the reload but still re-enables pull-to-refresh below.
        if(intent != null) {
            ChatSessionPresenter currentPresenter = this.presenter;
            if(this.presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            }

            if(currentPresenter != null) {
                // onNewIntent runs on an already open instance, so the newest messages and the
                // session info are reloaded here.
                this.getPresenter().loadLatestMessages();
                this.getPresenter().refreshSessionInfo();
            }
        }

        DragRecyclerView recyclerView = this.baseRecyclerView;
        if(this.baseRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if(recyclerView != null) {
            // Pull-to-refresh is re-enabled here because setNoMoreMessages(true) turns it off.
            recyclerView.setRefreshEnable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped after super.onDestroy; the presenter check throws if onDataLoaded never ran.
        ChatSessionPresenter currentPresenter = this.presenter;
        if(this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        if(currentPresenter != null) {
            currentPresenter.onStop();
        }

    }

    /**
     * Each subclass returns its own constant; the value goes to the presenter and the init log.
     */
    public abstract long getSessionType();

    @Override
    public void setRefreshing(boolean isRefresh) {
        // Redraws whatever datas holds, so subclasses must fill datas before calling this.
        BaseRecyclerAdapter<T> adapter = this.getBaseAdapter();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if(this.datas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDatas");
        }

		// 显示'无数据提示'
        if(this.datas != null && !this.datas.isEmpty()) {
            return;
        }

        // Example: a refresh that yields 0 messages leaves datas empty and shows ic_list_empty
        // with the subclass's getEmptyText; with 1 or more items the method returns before this
        // line.
        this.showEmptyView(R.drawable.ic_list_empty, this.getEmptyText());
    }

    public abstract String getEmptyText();

    @Override
    public void scrollToBottom() {
        DragRecyclerView recyclerView = this.baseRecyclerView;
        if(this.baseRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        // Nothing scrolls for an empty adapter; with 12 items the target is position 12, the item
        // count itself.
        if(recyclerView != null && this.getBaseAdapter().getItemCount() > 0) {
            recyclerView = this.baseRecyclerView;
            if(this.baseRecyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
            }

            recyclerView.getRecyclerView().scrollToPosition(this.getBaseAdapter().getItemCount());
        }

    }

    @Override
    public void onRefreshComplete() {
        DragRecyclerView recyclerView = this.baseRecyclerView;
        if(this.baseRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if(recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void setNoMoreMessages(boolean noMore) {
        DragRecyclerView recyclerView = this.baseRecyclerView;
        if(this.baseRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if(recyclerView != null) {
            // Pull-to-refresh is off while there are no more messages and back on otherwise.
            recyclerView.setRefreshEnable(!noMore);
        }
    }

    @Override
    public void onUserInfoLoaded(UserBindingInfo userBindingInfo) {
    }

    @Override
    public int getLastVisibleMessagePosition() {
        // Returns the value stored by the latest onRefresh, or 0 before the first refresh because
        // the field starts at 0.
        return this.lastVisiblePosition;
    }

    @Override
    public void scrollToPosition(int position) {
        DragRecyclerView recyclerView = this.baseRecyclerView;
        if(this.baseRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
        }

        if(recyclerView != null) {
            BaseRecyclerAdapter<T> baseAdapter = getBaseAdapter();
            // Scrolls only when 0 < position < item count. For example, with 30 items and
            // position 5 it scrolls to position 5.
            if(baseAdapter != null && baseAdapter.getItemCount() > 0 && baseAdapter.getItemCount() > position && position > 0) {
				// 跳转到最初的那条, 将其显示在屏幕中
                recyclerView.getRecyclerView().scrollToPosition(position);
            }
        }

    }

    @Override
    public void showNotOnlineTips(boolean whatStatus, String tip) {
        // Both arguments are ignored; the only effect is a scroll to the bottom, which
        // CommentListActivity turns into a no-op.
        this.scrollToBottom();
    }

    @Override
    public void showToast(String toast) {
        // A null toast fails the parameter check and throws before anything is shown.
        Intrinsics.checkParameterIsNotNull(toast, "toast");
        ToastUtils.showText((Context)this, (CharSequence)toast);
    }

    /**
     * The last fully visible row captured by updateLastVisiblePosition; it can be 0 or -1 as well
     * as a real position.
     */
    private int lastVisiblePosition;
    private HashMap viewCache;

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Recorded before fetchHistory, so getLastVisibleMessagePosition reports the position from before the fetch
        // changes the list.
        this.updateLastVisiblePosition();
        this.getPresenter().fetchHistory(20);
    }

    // 记录当前最后一个完全可见的条目位置，无法获取时为 0
    private final void updateLastVisiblePosition() {
        // In the labelled block, a found position breaks out early, and every other path falls
        // through to the 0 assignment.
        int visiblePosition;
        positionFound: {
            DragRecyclerView recyclerView = baseRecyclerView;
            if (baseRecyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
            }

            if (recyclerView != null) {
                recyclerView = baseRecyclerView;
                if (baseRecyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
                }

                if (recyclerView.getRecyclerView() != null) {
                    recyclerView = baseRecyclerView;
                    if (baseRecyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBaseRecyclerView");
                    }

                    XRecyclerView xRecyclerView = recyclerView.getRecyclerView();
                    Intrinsics.checkExpressionValueIsNotNull(xRecyclerView, "mBaseRecyclerView.recyclerView");
                    RecyclerView.LayoutManager layoutManager = xRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no item
                        // is completely visible, so -1 can be stored too; subclasses such as
                        // GridLayoutManager also take this branch.
                        visiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        break positionFound;
                    }
                }
            }

            // Reached when the inner XRecyclerView is null or its layout manager is not a
            // LinearLayoutManager.
            visiblePosition = 0;
        }

        this.lastVisiblePosition = visiblePosition;
    }

    /**
     * Sets the title from a string resource on the inherited titleBar and installs a back button
     * that finishes the activity.
     */
    public final void initTitle(int titleId) {
        titleBar.setTitleText(titleId);
        titleBar.setLeftButton(R.drawable.selector_btn_navi_back, (View.OnClickListener) (new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                BaseChatSessionActivity.this.finish();
            }
        }));
    }

    @Override
    public View getCachedView(int resID) {
        // Creates the cache lazily, with ids boxed to Integer keys; a miss is stored as null, so
        // findViewById runs again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View v = (View) viewCache.get(resID);
        if (v == null) {
            v = findViewById(resID);
            viewCache.put(resID, v);
        }
        return v;
    }

}
