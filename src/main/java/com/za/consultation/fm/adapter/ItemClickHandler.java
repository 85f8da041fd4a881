/*
 * Handles a tap on a search result row as a Kotlin one-argument function. invoke casts its
 * argument to a View and calls handleClick, which routes by business type. Type 16 opens the audio
 * detail screen directly. Type 40 adds an ArticleOpenCallback to the shared ActionChain, adds a
 * LoginGuard precondition bound to the top activity, and then runs the chain.
 */
package com.za.consultation.fm.adapter;

import android.view.View;

import com.za.consultation.Navigator;
import com.za.consultation.fm.entity.SearchResultEntity;
import com.za.consultation.guard.LoginGuard;
import com.talreren.base.ActivityStackManager;
import com.talreren.framework.manager.stack.ActionChain;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ItemClickHandler extends Lambda implements Function1 {

    final SearchResultEntity entity;

    final FmSearchResultAdapter.SearchResultHolder holder;

    ItemClickHandler(SearchResultEntity entity, FmSearchResultAdapter.SearchResultHolder holder) {
        // Declares an arity of 1, matching Function1.
        super(1);
        this.entity = entity;
        this.holder = holder;
    }

    @Override
    public Object invoke(Object o) {
        handleClick((View) o);
        // Returns Unit because Kotlin callers expect a value from invoke.
        return Unit.INSTANCE;
    }

    public final void handleClick(View it) {
        // A null entity, or any business type other than 16 or 40, does nothing.
        if (entity != null) {
            if (entity.getBusinessType() == 16) {
                Navigator.startAudioDetail(entity.getBusinessID(), "fm_search");
            } else if (entity.getBusinessType() == 40) {
                // The callback receives this handler so it can reach the holder's Context when it
                // opens the web view.
                ActionChain chain = ActionChain.Companion.getChain().addAction(new ArticleOpenCallback(entity, this));
                ActivityStackManager manager = ActivityStackManager.getInstance();
                chain.addPrecondition(new LoginGuard(manager.getTopActivity(),
                        "xuetang_fm")).runNext();
            }
        }
    }
}
