/*
 * Fills the target activity's videoUrl and source fields from the launching Intent's "video_url"
 * and "source" string extras when inject is called with that activity.
 */
package com.za.consultation.school;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SimpleVideoPlayActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;
  @Override
  public void inject(Object target){
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is given any object other than a
    // SimpleVideoPlayActivity.
    SimpleVideoPlayActivity simpleVideoPlayActivity = (SimpleVideoPlayActivity)target;
    // getStringExtra returns null when the extra is absent, which replaces the field's
    // empty-string default.
    simpleVideoPlayActivity.videoUrl = simpleVideoPlayActivity.getIntent().getStringExtra("video_url");
    simpleVideoPlayActivity.source = simpleVideoPlayActivity.getIntent().getStringExtra("source");
  }
}
