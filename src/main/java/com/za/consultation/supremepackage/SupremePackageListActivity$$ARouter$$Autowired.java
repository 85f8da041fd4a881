/*
 * Copies three intent extras onto a SupremePackageListActivity: inject casts the target, then
 * reads the package id, the source and the allow flag by their extra keys.
 */
package com.za.consultation.supremepackage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SupremePackageListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SupremePackageListActivity substitute = (SupremePackageListActivity)target;
    // For the long and boolean extras the field's current value is the default, so a missing extra
    // keeps 0 and false. A missing source becomes null.
    substitute.supremePackageId = substitute.getIntent().getLongExtra("supremePackageID", substitute.supremePackageId);
    substitute.source = substitute.getIntent().getStringExtra("source");
    substitute.allowFlag = substitute.getIntent().getBooleanExtra("allow", substitute.allowFlag);
  }
}
