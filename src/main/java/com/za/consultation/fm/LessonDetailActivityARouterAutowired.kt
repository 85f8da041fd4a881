/*
 * Fills LessonDetailActivity's fields from its launch intent: supremeLessonID and commentID keep
 * their current values when absent, while fm_url and source become null when missing.
 */
package com.za.consultation.fm

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name "<target class>$$ARouter$$Autowired".
class `LessonDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LessonDetailActivity
        // Extras are read under these keys, so launchers must use the same names.
        substitute.supremeLessonId = substitute.intent
                .getLongExtra("supremeLessonID", substitute.supremeLessonId)

        substitute.lessonUrl = substitute.intent
                .getStringExtra("fm_url")


        substitute.commentId = substitute.intent
                .getLongExtra("commentID", substitute.commentId)

        substitute.source = substitute.intent
                .getStringExtra("source")

    }
}
