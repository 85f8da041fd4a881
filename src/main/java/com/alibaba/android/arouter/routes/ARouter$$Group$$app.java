/*
 * Fills the "app" group's route table with three provider entries. Each is keyed by its path and
 * built by RouteMeta.build from the target class, the path, the group name, no parameter map, and
 * the same trailing -1 and -2147483648 values that every entry shown uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.za.consultation.common.provider.AppServiceProvider;
import com.za.consultation.iprovider.AppProvider;
import com.za.consultation.utils.PathReplaceServiceImpl;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/pathreplace", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/app/pathreplace", "app", null, -1, -2147483648));
    // The map key keeps its mixed case while the stored path is lower-cased, so a map lookup must
    // use the key exactly as written here.
    atlas.put("/app/provider/AppProvider", RouteMeta.build(RouteType.PROVIDER, AppProvider.class, "/app/provider/appprovider", "app", null, -1, -2147483648));
    atlas.put("/app/provider/ServiceProvider", RouteMeta.build(RouteType.PROVIDER, AppServiceProvider.class, "/app/provider/serviceprovider", "app", null, -1, -2147483648));
  }
}
