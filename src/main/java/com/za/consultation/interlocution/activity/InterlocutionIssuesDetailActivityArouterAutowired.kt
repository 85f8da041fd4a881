/*
 * Copies route extras into an InterlocutionIssuesDetailActivity passed as Any. "questionID" and
 * "answerID" are read as longs, and a missing extra keeps the field's current value.
 * "type_question" is read as a string, which is null when that extra is absent. The router's
 * SerializationService is fetched before the fields are set.
 */
package com.za.consultation.interlocution.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InterlocutionIssuesDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val targetIssuesDetailActivity = target as InterlocutionIssuesDetailActivity
        targetIssuesDetailActivity.questionId = targetIssuesDetailActivity.intent.getLongExtra("questionID", targetIssuesDetailActivity.questionId)
        targetIssuesDetailActivity.questionType = targetIssuesDetailActivity.intent.getStringExtra("type_question")
        targetIssuesDetailActivity.answerId = targetIssuesDetailActivity.intent.getLongExtra("answerID", targetIssuesDetailActivity.answerId)
    }
}
