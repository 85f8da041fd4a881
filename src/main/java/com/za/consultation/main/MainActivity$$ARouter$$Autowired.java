/*
 * Copies launch data from MainActivity's intent into three of its fields. The "router_entity" and
 * "splash_advert_info" extras are JSON strings that ARouter's SerializationService turns into a
 * RouteRequest and an AdvertResponse.Advert. The "ext_data_from_url" extra is copied as a plain
 * string. When no SerializationService is found, the two object fields keep their old values and
 * an error is logged, while the string field is set in both cases.
 */
package com.za.consultation.main;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.talreren.router.RouteRequest;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic target type at runtime, so the parser
      // knows which class to build.
      substitute.routerEntity = (RouteRequest) serializationService.parseObject(substitute.getIntent().getStringExtra("router_entity"), new TypeWrapper<RouteRequest>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mRouterEntity' in class 'MainActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.dataFromUrl = substitute.getIntent().getStringExtra("ext_data_from_url");
    if (null != serializationService) {
      substitute.splashAdvertInfo = (AdvertResponse.Advert) serializationService.parseObject(substitute.getIntent().getStringExtra("splash_advert_info"), new TypeWrapper<AdvertResponse.Advert>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mSplashAdvertInfo' in class 'MainActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
