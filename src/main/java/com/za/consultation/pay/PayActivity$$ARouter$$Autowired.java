/*
 * Copies the launching intent's extras into a PayActivity's public fields, one key per field;
 * inject casts its argument, so anything but a PayActivity throws ClassCastException. Strings are
 * overwritten outright, so an absent key leaves null in place of the constructor's empty string,
 * while type and wechatPayEnabled fall back to their current values and keep 6 and true.
 */
package com.za.consultation.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayActivity substitute = (PayActivity)target;
    substitute.encryptId = substitute.getIntent().getStringExtra("encryptID");
    substitute.businessId = substitute.getIntent().getStringExtra("businessID");
    substitute.orderId = substitute.getIntent().getStringExtra("orderID");
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNO");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.paymentAmount = substitute.getIntent().getStringExtra("payment_amount");
    substitute.wechatPayEnabled = substitute.getIntent().getBooleanExtra("is_enable_wechatpay", substitute.wechatPayEnabled);
  }
}
