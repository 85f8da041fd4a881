/*
 * Copies the launch intent's extras into a CropAvatarActivity's fields: the image path from
 * "arg_origin_image_path", the background-upload flag and the source code.
 */
package com.za.consultation.framework.upload.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CropAvatarActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CropAvatarActivity substitute = (CropAvatarActivity)target;
    substitute.originImagePath = substitute.getIntent().getStringExtra("arg_origin_image_path");
    // The boolean and int extras fall back to the field's current value, so a missing extra keeps
    // the defaults true and 0; a missing path extra leaves the path null.
    substitute.uploadInBgService = substitute.getIntent().getBooleanExtra("isUploadInBgService", substitute.uploadInBgService);
    substitute.source = substitute.getIntent().getIntExtra("source", substitute.source);
  }
}
