/*
 * Maps the library's SerializationService interface name to JsonServiceImpl, reusing the
 * /service/json path and "service" group from the service group table, so one implementation is
 * found both by type and by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.talreren.router.JsonServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$module_common implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
  }
}
