/*
 * Fills ReplayVideoActivity.replayInfo from its launching intent. inject looks up ARouter's
 * SerializationService, reads the string extra "replayEnt" and parses it into a
 * HomeReplayInfoEntity. The anonymous TypeWrapper subclass carries the generic target type. When
 * no serialization service is registered, the field is left unchanged and an error is logged.
 */
package com.za.consultation.replay;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.za.consultation.home.entity.HomeReplayInfoEntity;

public class ReplayVideoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ReplayVideoActivity substitute = (ReplayVideoActivity)target;
        if (null != this.serializationService) {
            // A missing extra passes null to parseObject, and the result decides whether the
            // activity later builds its player.
            substitute.replayInfo = (HomeReplayInfoEntity)serializationService.parseObject(substitute.getIntent().getStringExtra("replayEnt"), new TypeWrapper<HomeReplayInfoEntity>() {
            }.getType());
        } else {
            Log.e("ARouter::","You want automatic inject the field \'mReplayInfoEntity\' in class \'ReplayVideoActivity\' , then you should implement \'SerializationService\' to support object auto inject!");
        }
    }
}
