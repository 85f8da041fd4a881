/*
 * Copies the launching intent's extras into a PollDetailActivity's public fields. The topic id
 * keeps its current field value when "question_topic_id" is absent. The topic name is read from
 * "question_topic_name" as is, and can become null.
 */
package com.za.consultation.poll;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PollDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PollDetailActivity substitute = (PollDetailActivity)target;
    substitute.questionTopicId = substitute.getIntent().getIntExtra("question_topic_id", substitute.questionTopicId);
    substitute.questionTopicName = substitute.getIntent().getStringExtra("question_topic_name");
  }
}
