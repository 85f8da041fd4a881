/*
 * Fills an OrderDetailActivity's orderId from the "orderID" string extra of its own intent when
 * inject is called. It looks up the SerializationService first, but only the intent extra is read,
 * and any other target type fails the cast.
 */
package com.za.consultation.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter自动生成代码
 */
class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as OrderDetailActivity
        target.let {
            serializationService.let {
                val intent = target.intent
                target.orderId = intent.getStringExtra("orderID")
            }
        }
    }
}
