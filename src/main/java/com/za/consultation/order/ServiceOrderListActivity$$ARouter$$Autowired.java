/*
 * Fills ServiceOrderListActivity.feedbackCount from the long extra consultFeedBackNum, keeping the
 * field's current value when the extra is absent. target must be that activity, or the cast
 * throws.
 */
package com.za.consultation.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceOrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServiceOrderListActivity substitute = (ServiceOrderListActivity)target;
    substitute.feedbackCount = substitute.getIntent().getLongExtra("consultFeedBackNum", substitute.feedbackCount);
  }
}
