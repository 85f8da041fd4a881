/*
 * Registers the "chat" group's one activity route, P2PChatSessionActivity, together with a map
 * from each extra name it accepts to an integer type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.za.consultation.message.P2PChatSessionActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map is an anonymous HashMap subclass filled in an instance initializer, and
    // its nine names are case-sensitive. The key keeps a capital P while the stored path is all
    // lower case.
    atlas.put("/chat/p2PChatSessionActivity", RouteMeta.build(RouteType.ACTIVITY, P2PChatSessionActivity.class, "/chat/p2pchatsessionactivity", "chat", new HashMap<String, Integer>() {{put("teacherID", 4); put("is_can_p2p_video", 0); put("is_professional", 0); put("isP2PVideo", 3); put("nickName", 8); put("source", 8); put("avatar", 8); put("userID", 4); put("extraDesc", 8); }}, -1, -2147483648));
  }
}
