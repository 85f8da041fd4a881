/*
 * Fills InteractiveGuideActivity's extraData from the "interactive_ext_data" intent extra and
 * builds its routerEntity from the "interactive_push_data" extra. The router's serialization
 * service parses that extra into a RouteRequest.
 */
package com.za.consultation.splash;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talreren.router.RouteRequest;

public class InteractiveGuideActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Looked up on every inject. If no service is registered, routerEntity is left unchanged
        // and only an error is logged.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InteractiveGuideActivity substitute = (InteractiveGuideActivity)target;
        substitute.extraData = substitute.getIntent().getStringExtra("interactive_ext_data");
        if (null != serializationService) {
            substitute.routerEntity = (RouteRequest) serializationService.parseObject(substitute.getIntent().getStringExtra("interactive_push_data"), new TypeWrapper<RouteRequest>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mRouterEntity' in class 'InteractiveGuideActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
    }
}
