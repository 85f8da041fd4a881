/*
 * Reads intent extras into the autowired fields of a ReservationConsultationActivity when ARouter
 * calls inject on it.
 */
package com.za.consultation.advisory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReservationConsultationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReservationConsultationActivity substitute = (ReservationConsultationActivity)target;
    // The current field values are the defaults, so a missing int or long extra keeps them, while
    // getStringExtra gives null when absent.
    substitute.consultingServiceType = substitute.getIntent().getIntExtra("consulting_service_type", substitute.consultingServiceType);
    substitute.consultingServiceId = substitute.getIntent().getLongExtra("consultingServiceID", substitute.consultingServiceId);
    substitute.source = substitute.getIntent().getStringExtra("source");
  }
}
