/*
 * Copies launch extras into InterlocutionPublishSuccessActivity when inject is called with that
 * activity: the type_id long and the type_question string.
 */
package com.za.consultation.interlocution.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `InterlocutionPublishSuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        val substitute = target as InterlocutionPublishSuccessActivity
        // The activity's current typeId, -1 by default, is the fallback when the extra is missing;
        // questionType instead becomes null.
        substitute.typeId = substitute.intent.getLongExtra("type_id", substitute.typeId)
        substitute.questionType = substitute.intent.getStringExtra("type_question")
    }
}
