/*
 * Maps each group name of the app module to the class whose loadInto fills that group's route
 * table; the map holds classes, not instances.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each name should match the group argument of the RouteMeta entries in its class, as "app"
    // does for ARouter$$Group$$app.
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("bse", ARouter$$Group$$bse.class);
    routes.put("chat", ARouter$$Group$$chat.class);
    routes.put("teacher", ARouter$$Group$$teacher.class);
  }
}
