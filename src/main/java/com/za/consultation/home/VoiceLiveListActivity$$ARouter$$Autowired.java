/*
 * Copies the "source" string extra of a VoiceLiveListActivity's launch intent into its source
 * field; the target must be that activity or the cast fails.
 */
package com.za.consultation.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VoiceLiveListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VoiceLiveListActivity substitute = (VoiceLiveListActivity)target;
    // getStringExtra yields null when the extra is absent. VoiceLiveListActivity.onCreate replaces
    // empty values with a default.
    substitute.source = substitute.getIntent().getStringExtra("source");
  }
}
