/*
 * Shows a paged list of integral bills for one income type. Loads start from onFirstVisible,
 * pull-to-refresh and load-more, and each runs loadBills, which asks IntegralViewModel for the
 * current page and observes the returned LiveData. Successful results go to appendBills, which
 * replaces or extends the adapter's list, advances the page and sets load-more from the server's
 * hasNext flag. Failed results go to showState. initListener must run before any load because it
 * creates the view model, and setIncomeType must be called before the first load because the type
 * is sent with every request.
 */
package com.za.consultation.integral.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.za.consultation.R;
import com.za.consultation.integral.adapter.IntegralBillListAdapter;
import com.za.consultation.integral.entity.IntegralBillEntity;
import com.za.consultation.integral.entity.IntegralBillListEntity;
import com.za.consultation.integral.viewmodel.IntegralViewModel;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class IntegralBillInComeListFragment extends BaseListViewFragment<IntegralBillEntity> implements XRecyclerView.LoadingListener {
    public static final Companion Companion = new Companion();
    private IntegralViewModel viewModel;
    /**
     * One-based page number for the next request: reset to 1 on refresh and increased only after a
     * page that returned items.
     */
    private int page = 1;
    private int incomeType;
    /**
     * Passed to finishRefreshOrLoad so that the refresh indicator or the load-more indicator is
     * the one stopped.
     */
    private boolean isRefresh = true;
    private HashMap viewCache;

    @Override
    protected BaseRecyclerAdapter<IntegralBillEntity> createAdapter() {
        return new IntegralBillListAdapter();
    }


    public final void setIncomeType(int incomeType) {
        this.incomeType = incomeType;
    }

    @Override
    public void initListener() {

        // The view model is scoped to this fragment, so it persists while the fragment does.
        this.viewModel = ViewModelProviders.of(this).get(IntegralViewModel.class);

        // The listener never consumes touches, so scrolling and pull gestures still reach the
        // list.
        recyclerView.setOnTouchListener(TouchIgnoreListener.instance);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        // Starts a pull-refresh on the list as soon as the events are set up.
        recyclerView.refresh();
    }

    private static final class TouchIgnoreListener implements View.OnTouchListener {
        public static final TouchIgnoreListener instance = new TouchIgnoreListener();

        /**
         * Returns false for every event; the ACTION_MOVE case does nothing, so no gesture is
         * intercepted.
         */
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (event != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
            }

            return false;
        }
    }


    private final  void  loadBills() {
        // Each call creates a new LiveData and a new observer tied to this fragment's lifecycle,
        // with a fixed page size of 20. For example, after pages 1 and 2 both return items, page
        // is 3 and the next load-more requests page 3.
        this.viewModel.getBillList(incomeType,page,20).observe(this, (Observer) (new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleResult((Resource)o);
            }

            public final void handleResult(Resource<IntegralBillListEntity> resource) {
                // The indicator is stopped before the result is checked, so it stops on success
                // and on failure alike.
                finishRefreshOrLoad(isRefresh);
                if (resource != null) {
                    if (resource.isSuccess()) {
                        appendBills(resource);
                    } else {
                        showState(resource);
                    }
                }

            }
        }));
    }

    private final void  appendBills(Resource<IntegralBillListEntity> resource){
        IntegralBillListEntity data = resource != null ? resource.getData():null ;
        // On page 1 the old rows are cleared, so a refresh replaces the list instead of appending
        // to it.
        if(page == 1){
            adapter.getDataList().clear();
        }
        // If this page and the list are both empty, notify and return early: the page is not
        // advanced and load-more is left unchanged.
        if(AppUtils.isCollectionEmpty(data != null ? data.getList():null)){
            if(AppUtils.isCollectionEmpty(adapter.getDataList())) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
        if(data != null){
            ArrayList<IntegralBillEntity> bills = data.getList();
            if(bills != null){
                adapter.getDataList().addAll(bills);
            }
        }
        adapter.notifyDataSetChanged();
        // For example, if page 2 returns 20 bills, page becomes 3; an empty page leaves it at 2,
        // so the same page is requested again.
        if(!AppUtils.isCollectionEmpty(data != null ? data.getList():null))
            page++;
        if (recyclerView != null) {
            // A null response body turns load-more off.
            recyclerView.setMoreEnable(data != null ? data.isHasNext(): false);
        }
    }

    /**
     * Called only for unsuccessful results; a network error shows no toast.
     */
    private final  void showState(Resource<IntegralBillListEntity> resource ) {
        if(resource.isNetworkError()){
            adapter.getDataList().isEmpty();
        }else {
            // Non-network errors show the server message.
            showToast(resource.getMessage());
        }
    }

    public void onFirstVisible() {
        loadBills();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Resetting to page 1 makes appendBills clear the existing rows when the reply arrives.
        page = 1;
        loadBills();
    }

    @Override
    public void onLoadMore() {
        // The page is not changed here; appendBills already advanced it after the last non-empty
        // reply.
        isRefresh = false;
        loadBills();
    }

    @Override
    public void onSkip() {
    }

    public static final class Companion {

        private Companion() {
        }
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class tears down its views.
        clearViewCache();
    }
}
