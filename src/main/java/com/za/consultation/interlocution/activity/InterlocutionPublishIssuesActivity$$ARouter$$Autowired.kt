/*
 * Copies launch-intent extras into the publish activity's public fields: question_type as a Long,
 * sortName and type_question as strings. When an extra is absent, the field keeps its current
 * value.
 */
package com.za.consultation.interlocution.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InterlocutionPublishIssuesActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Looks up ARouter's serialization service before the extras are read.
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast fails for any target other than InterlocutionPublishIssuesActivity.
        val substitute = target as InterlocutionPublishIssuesActivity
        substitute.questionType = substitute.intent.getLongExtra("question_type",
            substitute.questionType)
        substitute.sortName = substitute.intent.getStringExtra("sortName") ?: substitute.sortName
        substitute.typeQuestion = substitute.intent.getStringExtra("type_question") ?: substitute.typeQuestion
        return
    }
}
