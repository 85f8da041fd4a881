/*
 * Fills InteractivePayBackListActivity's launch field: inject fetches the router's
 * SerializationService, casts the target and copies the "source" string extra into its source
 * field.
 */
package com.za.consultation.interactive.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class InteractivePayBackListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InteractivePayBackListActivity substitute = (InteractivePayBackListActivity)target;
    // getStringExtra returns null when the intent has no "source" extra, which replaces the
    // field's empty-string default.
    substitute.source = substitute.getIntent().getStringExtra("source");
  }
}
