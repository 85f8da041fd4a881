/*
 * Fills a P2PVideoCallActivity's userId and teacherId from the launching intent's long extras
 * "userID" and "teacherID". It also fetches the router's SerializationService before reading the
 * extras.
 */
package com.za.consultation.live.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class P2PVideoCallActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        P2PVideoCallActivity substitute = (P2PVideoCallActivity)target;
        // Each field's current value is the default, so a missing extra leaves the field as it
        // was, which is 0 for a fresh activity.
        substitute.userId = substitute.getIntent().getLongExtra("userID", substitute.userId);
        substitute.teacherId = substitute.getIntent().getLongExtra("teacherID", substitute.teacherId);
    }
}
