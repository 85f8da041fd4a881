/*
 * Adds the "bse" group's single activity route, mapping /bse/interactive_activity to
 * InteractiveActivity with no declared parameters and with the stored path identical to its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.za.consultation.interactive.activity.InteractiveActivity;

import java.util.Map;

public class ARouter$$Group$$bse implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bse/interactive_activity", RouteMeta.build(RouteType.ACTIVITY, InteractiveActivity.class, "/bse/interactive_activity", "bse", null, -1, -2147483648));
  }
}
