/*
 * Copies the launch arguments from the activity's intent into InteractiveGroupDetailsActivity's
 * interactiveGroupId and source fields.
 */
package com.za.consultation.interactive.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InteractiveGroupDetailsActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InteractiveGroupDetailsActivity substitute = (InteractiveGroupDetailsActivity) target;
        // When the intent has no "interactiveGroupID" extra, the id keeps the value the field
        // already held.
        substitute.interactiveGroupId = substitute.getIntent().getLongExtra("interactiveGroupID", substitute.interactiveGroupId);
        substitute.source = substitute.getIntent().getStringExtra("source");
    }
}
