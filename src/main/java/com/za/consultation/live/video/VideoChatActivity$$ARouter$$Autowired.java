package com.za.consultation.live.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Not route!
public class VideoChatActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoChatActivity substitute = (VideoChatActivity)target;
    // If the "roomID" extra is missing, the field keeps its current value.
    substitute.roomId = substitute.getIntent().getLongExtra("roomID", substitute.roomId);
  }
}
