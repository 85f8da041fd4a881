/*
 * Fills RegisterActivity's phoneNum from the "phone_num" intent extra when inject is called, and
 * also looks up a SerializationService through ARouter and keeps it in a field.
 */
package com.za.consultation.register;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterActivity substitute = (RegisterActivity)target;
    substitute.phoneNum = substitute.getIntent().getStringExtra("phone_num");
  }
}
