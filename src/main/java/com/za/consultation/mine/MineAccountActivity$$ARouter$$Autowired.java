/*
 * Fills a MineAccountActivity from its launch intent: inject casts the passed object, looks up a
 * SerializationService through ARouter, then copies the margin-price and source string extras and
 * the finish flag into the activity's public fields.
 */
package com.za.consultation.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineAccountActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        MineAccountActivity mineAccountActivity = (MineAccountActivity) obj;
        // getStringExtra gives null for an absent extra, which replaces the empty-string default.
        mineAccountActivity.accountMarginPrice = mineAccountActivity.getIntent().getStringExtra("account_margin_price");
        mineAccountActivity.source = mineAccountActivity.getIntent().getStringExtra("source");
        // A missing boolean extra keeps the field's current value, false unless already set.
        mineAccountActivity.finishActivity = mineAccountActivity.getIntent().getBooleanExtra("is_finish_activity", mineAccountActivity.finishActivity);
    }
}
