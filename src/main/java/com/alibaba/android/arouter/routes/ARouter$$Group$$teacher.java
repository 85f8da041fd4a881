/*
 * Registers the "teacher" group's activity route to TeacherDetailsActivity, listing its two
 * accepted extras, teacherID and teacherInfo, with their integer type codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.za.consultation.details.TeacherDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$teacher implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the capital D while the stored path is lower-cased.
    atlas.put("/teacher/teacherDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, TeacherDetailsActivity.class, "/teacher/teacherdetailsactivity", "teacher", new HashMap<String, Integer>() {{put("teacherID", 4); put("teacherInfo", 10); }}, -1, -2147483648));
  }
}
