/*
 * Copies the "source" string extra from the target activity's intent into its source field; a
 * missing extra sets it to null, and any target that is not a QualityCourseActivity fails the
 * cast.
 */
package com.za.consultation.fm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QualityCourseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QualityCourseActivity substitute = (QualityCourseActivity)target;
    substitute.source = substitute.getIntent().getStringExtra("source");
  }
}
