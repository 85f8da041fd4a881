/*
 * Copies the route argument "_id_" from a FeedBackDetailsActiivty's launching intent into its
 * feedbackId field when inject is given that activity, after first looking up ARouter's
 * SerializationService.
 */
package com.za.consultation.feedback;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FeedBackDetailsActiivty$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FeedBackDetailsActiivty substitute = (FeedBackDetailsActiivty) target;
        // If the intent has no such extra, getStringExtra returns null and replaces the field's
        // empty default.
        substitute.feedbackId = substitute.getIntent().getStringExtra("_id_");
    }
}
