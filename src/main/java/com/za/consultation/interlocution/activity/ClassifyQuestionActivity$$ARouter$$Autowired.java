/*
 * Copies the launching intent's extras into a ClassifyQuestionActivity: optionName and source as
 * strings, and optionKey as an int.
 */
package com.za.consultation.interlocution.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassifyQuestionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassifyQuestionActivity substitute = (ClassifyQuestionActivity)target;
    substitute.optionName = substitute.getIntent().getStringExtra("optionName");
    // The default passed to getIntExtra is the field's current value, so a missing extra leaves
    // optionKey at its initial -1.
    substitute.optionKey = substitute.getIntent().getIntExtra("optionKey", substitute.optionKey);
    substitute.source = substitute.getIntent().getStringExtra("source");
  }
}
