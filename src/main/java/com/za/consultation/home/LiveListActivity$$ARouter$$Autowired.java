/*
 * Copies the "roomID" long extra from the target activity's intent into its mRoomId field, as the
 * ARouter injector for LiveListActivity. When the extra is missing, the field keeps its current
 * value.
 */
package com.za.consultation.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Not route!
public class LiveListActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveListActivity substitute = (LiveListActivity)target;
    substitute.mRoomId = substitute.getIntent().getLongExtra("roomID", substitute.mRoomId);
  }
}
