/*
 * Indexes the app module's three providers by interface name rather than by path, so a provider
 * can be found from the type a caller asks for. Each entry points at the same class and path as
 * its counterpart in the app group table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.za.consultation.common.provider.AppServiceProvider;
import com.za.consultation.iprovider.AppProvider;
import com.za.consultation.utils.PathReplaceServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key names the library's PathReplaceService interface, tying PathReplaceServiceImpl to
    // that service type.
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/app/pathreplace", "app", null, -1, -2147483648));
    // Unlike the group table, the path stored here keeps its mixed case.
    providers.put("com.za.consultation.iprovider.IAppProvider", RouteMeta.build(RouteType.PROVIDER, AppProvider.class, "/app/provider/AppProvider", "app", null, -1, -2147483648));
    providers.put("com.za.consultation.common.provider.ServiceProvider", RouteMeta.build(RouteType.PROVIDER, AppServiceProvider.class, "/app/provider/ServiceProvider", "app", null, -1, -2147483648));
  }
}
