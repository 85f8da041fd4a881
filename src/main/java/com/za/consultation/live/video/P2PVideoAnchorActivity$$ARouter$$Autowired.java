/*
 * Fills P2PVideoAnchorActivity.mLiveVideoInfo when ARouter injects the activity. inject looks up a
 * SerializationService, reads the intent string extra "p2p_live_video_info" and parses it into a
 * P2PLiveVideoInitInfo, using a TypeWrapper to carry the full type. Without a SerializationService
 * the field is left unchanged and only an error is logged.
 */
package com.za.consultation.live.video;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.za.consultation.live.entity.LiveEntities;

public class P2PVideoAnchorActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    P2PVideoAnchorActivity substitute = (P2PVideoAnchorActivity)target;
    if (null != serializationService) {
      substitute.mLiveVideoInfo = (LiveEntities.P2PLiveVideoInitInfo) serializationService.parseObject(substitute.getIntent().getStringExtra("p2p_live_video_info"), new TypeWrapper<LiveEntities.P2PLiveVideoInitInfo>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mLiveVideoInfo' in class 'P2PVideoAnchorActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
