/*
 * Fills MediaPreviewActivity's public fields from its launch Intent. The int and boolean fields
 * keep their current value when an extra is missing, but source becomes null if absent. The media
 * list comes from the "media_info_list" string extra, parsed by ARouter's SerializationService.
 * Without that service the list stays unchanged and an error is logged.
 */
package com.za.consultation.media;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.za.consultation.media.photo.PhotoItem;

import java.util.ArrayList;

public class MediaPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MediaPreviewActivity substitute = (MediaPreviewActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.photoCount = substitute.getIntent().getIntExtra("photoCount", substitute.photoCount);
    substitute.isEditable = substitute.getIntent().getBooleanExtra("is_editable", substitute.isEditable);
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full generic type, so the parser builds
      // PhotoItem elements rather than a raw list.
      substitute.mediaInfoList = (ArrayList<PhotoItem>)serializationService.parseObject(substitute.getIntent().getStringExtra("media_info_list"), new TypeWrapper<ArrayList<PhotoItem>>() {}.getType());
    }else {
      Log.e("ARouter::", "You want automatic inject the field 'mMediaListInfo' in class 'MediaPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.source = substitute.getIntent().getStringExtra("source");
  }
}
