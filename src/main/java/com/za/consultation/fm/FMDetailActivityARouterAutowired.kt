/*
 * Copies the fm_id, fm_url, commentID and source intent extras into FMDetailActivity's public
 * fields and looks up a SerializationService.
 */
package com.za.consultation.fm

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name when injecting the activity's fields.
class `FMDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val target = `object` as FMDetailActivity
        // Long extras fall back to the field's current value when missing.
        target.mFmId = target.intent.getLongExtra("fm_id", target.mFmId)
        // String extras become null when absent.
        target.mFmUrl = target.intent.getStringExtra("fm_url")
        target.mCommentId = target.intent.getLongExtra("commentID", target.mCommentId)
        target.mSource = target.intent.getStringExtra("source")
    }

}
