/*
 * Copies two intent extras into InteractivePlayBackActivity: the group ID under
 * "interactiveGroupID" and the "source" string.
 */
package com.za.consultation.interactive.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InteractivePlayBackActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InteractivePlayBackActivity substitute = (InteractivePlayBackActivity)target;
        // The field's current value is the default, so a missing extra keeps whatever it already
        // held.
        substitute.interactiveGroupId = substitute.getIntent().getLongExtra("interactiveGroupID", substitute.interactiveGroupId);
        // getStringExtra returns null when the extra is absent, which replaces the field's ""
        // initial value.
        substitute.source = substitute.getIntent().getStringExtra("source");
    }
}
