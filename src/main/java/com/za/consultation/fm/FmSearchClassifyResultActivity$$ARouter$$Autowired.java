/*
 * Fills FmSearchClassifyResultActivity's fields from its intent: the 'name' extra becomes keyword,
 * and the 'OPTION_KEY' long extra becomes classifyId, with classifyId's current value used as the
 * default when the extra is missing.
 */
package com.za.consultation.fm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FmSearchClassifyResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FmSearchClassifyResultActivity substitute = (FmSearchClassifyResultActivity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("name");
    substitute.classifyId = substitute.getIntent().getLongExtra("OPTION_KEY", substitute.classifyId);
  }
}
