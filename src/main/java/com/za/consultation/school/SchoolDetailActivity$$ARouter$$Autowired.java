/*
 * Copies launch extras into a SchoolDetailActivity on inject. Missing courseID or courseCommentID
 * extras keep the field's current value, because that value is the default, while source is always
 * replaced by the string extra. A SerializationService is also fetched through ARouter.
 */
package com.za.consultation.school;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SchoolDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SchoolDetailActivity substitute = (SchoolDetailActivity)target;
    substitute.courseId = substitute.getIntent().getLongExtra("courseID", substitute.courseId);
    substitute.source = substitute.getIntent().getStringExtra("source");
    substitute.courseCommentId = substitute.getIntent().getLongExtra("courseCommentID", substitute.courseCommentId);
  }
}
