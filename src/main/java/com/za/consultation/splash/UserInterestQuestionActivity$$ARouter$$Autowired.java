/*
 * Copies the launching intent's extras into the public fields of the UserInterestQuestionActivity
 * passed to inject. The "interactive_push_data" string becomes a RouteRequest through the
 * SerializationService that ARouter provides. gender, from and clearChecked keep their current
 * values when their extras are absent.
 */
package com.za.consultation.splash;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talreren.router.RouteRequest;

public class UserInterestQuestionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call. When none is registered, routerEntity
    // is left unchanged and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserInterestQuestionActivity substitute = (UserInterestQuestionActivity)target;
    substitute.extData = substitute.getIntent().getStringExtra("interactive_ext_data");
    if (null != serializationService) {
      substitute.routerEntity = serializationService.parseObject(substitute.getIntent().getStringExtra("interactive_push_data"), new TypeWrapper<RouteRequest>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mRouterEntity' in class 'UserInterestQuestionActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The field's own value is passed as the default, so an absent extra keeps it; for example,
    // from stays 1 from its initializer.
    substitute.gender = substitute.getIntent().getIntExtra("gender", substitute.gender);
    substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
    substitute.clearChecked = substitute.getIntent().getBooleanExtra("isClearChecked", substitute.clearChecked);
  }
}
