/*
 * Fills the routing parameters of InteractiveVoiceRoomActivity from its launch Intent when inject
 * is called with that activity. The cast throws if the target is any other type.
 */
package com.za.consultation.interactive.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由跳转参数
 */
public class InteractiveVoiceRoomActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InteractiveVoiceRoomActivity substitute = (InteractiveVoiceRoomActivity) target;
        // The default is the field's current value, so a missing "interactiveGroupID" extra leaves
        // the group id unchanged.
        substitute.interactiveGroupId = substitute.getIntent().getLongExtra("interactiveGroupID", substitute.interactiveGroupId);
        // A missing "source" extra sets the field to null.
        substitute.source = substitute.getIntent().getStringExtra("source");
    }
}
