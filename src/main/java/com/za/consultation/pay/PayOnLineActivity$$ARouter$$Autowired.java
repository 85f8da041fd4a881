/*
 * Copies the launching intent's extras into a PayOnLineActivity's public fields; inject casts its
 * argument, so any other type throws ClassCastException. String fields, order_type included, are
 * overwritten outright, so a missing key leaves null even over the "0" default, while type and
 * wechatPayEnabled fall back to their current values and keep 6 and true.
 */
package com.za.consultation.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayOnLineActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayOnLineActivity substitute = (PayOnLineActivity)target;
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNO");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.encryptId = substitute.getIntent().getStringExtra("encryptID");
    substitute.businessId = substitute.getIntent().getStringExtra("businessID");
    substitute.paymentAmount = substitute.getIntent().getStringExtra("payment_amount");
    substitute.wechatPayEnabled = substitute.getIntent().getBooleanExtra("is_enable_wechatpay", substitute.wechatPayEnabled);
    substitute.orderType = substitute.getIntent().getStringExtra("order_type");
  }
}
