/*
 * Fills the activity's launch fields from its intent extras "orderID", "orderNO" and "autoPopPay",
 * each falling back to the field's current value when the extra is absent.
 */
package com.za.consultation.advisory

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConsultationServiceDetailsActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ConsultationServiceDetailsActivity
    // A null orderId defaults to 0, so without the extra orderId becomes 0, never null.
    substitute.orderId = substitute.intent.getLongExtra("orderID", substitute.orderId?:0L)
    substitute.orderNo = substitute.intent.getStringExtra("orderNO") ?: substitute.orderNo
    substitute.autoPopPay = substitute.intent.getBooleanExtra("autoPopPay", substitute.autoPopPay)
  }
}
