/*
 * Shows a titled screen whose back icon closes it and whose title depends on whether the cached
 * base info marks the user as special. For special users, opening the screen is also reported to
 * statistics. The data, listener and refresh hooks do nothing.
 */
package com.za.consultation.message.professional;

import android.view.View;

import com.za.consultation.R;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.frame.activity.BaseTitleActivity;

public final class MyProfessionalMessageActivity extends BaseTitleActivity {

    @Override
    public int getLayoutId() {
        return  R.layout.my_professional_message_activity;
    }

    @Override
    public void initView() {

        getTitleBar().setLeftIcon(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        if (MyBaseInfoCache.getInstance().isSpecialUser()){
            getTitleBar().setTitleText(R.string.session_advice_title);
        }
        else {
            getTitleBar().setTitleText(R.string.my_professional_title);
        }


        // The special-user flag is read from the cache again here. The report fires on each
        // initView call for special users, separately from the title choice above.
        if (MyBaseInfoCache.getInstance().isSpecialUser())
            StatisticsReporter.reportMessageZixunListEnter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    public void refresh() {

    }
}
