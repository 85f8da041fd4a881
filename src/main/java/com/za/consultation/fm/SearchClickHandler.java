/*
 * Handles a tap on the FM search box as a one-argument Kotlin function: FmActivity passes the
 * shared INSTANCE to clickWithTrigger. Each invocation reports the search-button statistic, opens
 * the search screen and returns Unit.
 */
package com.za.consultation.fm;

import android.view.View;

import com.za.consultation.Navigator;
import com.za.consultation.utils.StatisticsReporter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SearchClickHandler extends Lambda implements Function1 {

    public static final SearchClickHandler INSTANCE = new SearchClickHandler();

    @Override
    public Object invoke(Object view) {
        this.onSearchClick((View) view);
        return Unit.INSTANCE;
    }

    public final void onSearchClick(View it) {
        // Throws if the clicked view is null, before any reporting or navigation happens.
        Intrinsics.checkParameterIsNotNull(it, "it");
        StatisticsReporter.reportFmSearchButton();
        Navigator.toSearch();
    }

    SearchClickHandler() {
        // The 1 passed up is the function's arity, matching invoke's single view argument.
        super(1);
    }
}
