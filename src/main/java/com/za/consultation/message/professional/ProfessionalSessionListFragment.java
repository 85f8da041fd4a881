/*
 * Lists professional sessions on top of BaseSessionFragment, using a ProfessionalSessionPresenter
 * for data and a professionalSessionAdapter for rows. A VipEmptyView is placed as a recycler
 * header and receives whatever showResult is given. Tapping an item logs it and opens a chat.
 * initEvents creates the header, so showResult does nothing until initEvents has run.
 */
package com.za.consultation.message.professional;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.Navigator;
import com.za.consultation.message.BaseSessionFragment;
import com.za.consultation.message.adapter.BaseSessionAdapter;
import com.za.consultation.message.adapter.professionalSessionAdapter;
import com.za.consultation.message.model.ProfessionalSessionItem;
import com.za.consultation.message.session.BaseMessagePresenter;
import com.za.consultation.message.session.ProfessionalSessionPresenter;
import com.za.consultation.message.widget.VipEmptyView;
import com.talreren.MyBaseInfoCache;
import com.talreren.applog.LoggerFactory;
import com.talreren.device.UserPrefs;

import java.util.HashMap;

public final class ProfessionalSessionListFragment extends BaseSessionFragment<ProfessionalSessionItem> {
    private VipEmptyView emptyView;
    private HashMap findViewCache;

    @Override
    public BaseMessagePresenter<ProfessionalSessionItem> createPresenter() {
        return new ProfessionalSessionPresenter(this);
    }

    @Override
    public void onItemClick(int position, ProfessionalSessionItem item) {
        if (item != null) {
            LoggerFactory.create("message").info("ProfessionalSessionListFragment onItemClick sessionId=" + item.getUserId() + ",nickname =" + item.getNickname());
            long sessionUserId = item.getUserId();
            // For special users the chat's first id is the logged-in user's id from UserPrefs,
            // while the item's user id is still passed second. Example: with item id 42 and own id
            // 7, a special user opens navigateToChat(7, 42, ...) and others open
            // navigateToChat(42, 42, ...).
            if (MyBaseInfoCache.getInstance().isSpecialUser()) {
                sessionUserId = UserPrefs.getUserId();
            }

            Navigator.navigateToChat(sessionUserId, item.getUserId(),  item.getNickname(), item.getExtraDesc(), true, "wodezhuanshu");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is hidden here and again at the end of initEvents.
        this.setStatusVisible(false);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // A new empty view is built on each initEvents call and added as a header row rather than
        // replacing the list, so it scrolls with the items.
        this.emptyView = new VipEmptyView(this.getContext());
        DragRecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.addHeaderView((View)this.emptyView);
        }

        VipEmptyView view = this.emptyView;
        if (view != null) {
            // The header's container starts hidden; only showVipSlogan can change what it shows
            // afterwards.
            view.setContainerVisible(false);
        }

        this.setStatusVisible(false);
    }

    @Override
    public BaseSessionAdapter<ProfessionalSessionItem> createAdapter() {
        return (BaseSessionAdapter)(new professionalSessionAdapter());
    }

    @Override
    public void showResult(boolean success, int count, String tail) {
        VipEmptyView view = this.emptyView;
        if (view != null) {
            // A null tail is passed on as an empty string so the header never receives null.
            view.showVipSlogan(success, count, tail == null ? "" : tail);
        }

    }

    @Override
    public void clearViewCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached view lookups after the view hierarchy is destroyed so none outlive it.
        this.clearViewCache();
    }
}
