/*
 * Click handler for the title bar's search area: each invoke reports the search-button statistic,
 * then opens search through Navigator. One shared INSTANCE serves every click because it keeps no
 * state, and it returns Unit.
 */
package com.za.consultation.interlocution.fragment;

import android.view.View;

import com.za.consultation.Navigator;
import com.za.consultation.utils.StatisticsReporter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SearchClickAction extends Lambda implements Function1 {
    public static final SearchClickAction INSTANCE = new SearchClickAction();

    @Override
    public Object invoke(Object view) {
        this.onSearchClicked((View) view);
        return Unit.INSTANCE;
    }

    public final void onSearchClicked(View it) {
        StatisticsReporter.reportAskSearchButton();
        Navigator.openSearch();
    }

    SearchClickAction() {
        super(1);
    }
}
