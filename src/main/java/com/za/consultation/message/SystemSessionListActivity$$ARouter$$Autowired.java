/*
 * Fills SystemSessionListActivity.userId from the launching intent's "userID" long extra; without
 * the extra, getLongExtra returns the field's current value, so userId stays unchanged.
 */
package com.za.consultation.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SystemSessionListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any other target type throws ClassCastException here.
    SystemSessionListActivity substitute = (SystemSessionListActivity)target;
    substitute.userId = substitute.getIntent().getLongExtra("userID", substitute.userId);
  }
}
