/*
 * Fills the target CommentListActivity's userId from the launching Intent's "userID" long extra,
 * and keeps the current value when the extra is absent. The ARouter serialization service is
 * fetched first on each call.
 */
package com.za.consultation.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommentListActivity substitute = (CommentListActivity)target;
        substitute.userId = substitute.getIntent().getLongExtra("userID", substitute.userId);
    }
}
