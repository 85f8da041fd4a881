/*
 * Fills an InterlocutionDetailActivity's fields from its launching intent when ARouter injects it.
 * typeId comes from the long extra "type_id", and title and bannerUrl come from string extras.
 */
package com.za.consultation.interlocution.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InterlocutionDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InterlocutionDetailActivity substitute = (InterlocutionDetailActivity)target;
    // The field's current value is the fallback, so typeId stays 0 when the extra is absent.
    substitute.typeId = substitute.getIntent().getLongExtra("type_id", substitute.typeId);
    // String extras have no fallback here, so a missing key sets the field to null.
    substitute.title = substitute.getIntent().getStringExtra("type_name");
    substitute.bannerUrl = substitute.getIntent().getStringExtra("bgURL");
  }
}
