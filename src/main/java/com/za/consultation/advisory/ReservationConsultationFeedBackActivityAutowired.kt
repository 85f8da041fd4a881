/*
 * Fills ReservationConsultationFeedBackActivity's orderId and consultingServiceType from the
 * intent extras "orderID" and "consulting_service_type". When an extra is absent, the field keeps
 * its current value.
 */
package com.za.consultation.advisory

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

open class `ReservationConsultationFeedBackActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast requires the target to be that activity.
        val substitute = target as ReservationConsultationFeedBackActivity

        substitute.orderId = substitute.intent.getLongExtra("orderID", substitute.orderId)
        substitute.consultingServiceType = substitute.intent.getIntExtra("consulting_service_type", substitute.consultingServiceType)

    }
}
