/*
 * Copies the launch intent's extras into the package-private fields of the P2PChatSessionActivity
 * passed to inject. Long, boolean and int extras fall back to the field's current value when the
 * key is missing, so defaults set in the activity survive. String extras are assigned exactly as
 * returned, so a missing string leaves that field null.
 */
package com.za.consultation.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class P2PChatSessionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    P2PChatSessionActivity substitute = (P2PChatSessionActivity)target;
    substitute.source = substitute.getIntent().getStringExtra("source");
    substitute.nickName = substitute.getIntent().getStringExtra("nickName");
    // The "userID" extra is read twice, here into sessionId and again below into userId, so both
    // fields hold the same value whenever it is present.
    substitute.sessionId = substitute.getIntent().getLongExtra("userID", substitute.sessionId);
    substitute.extraDesc = substitute.getIntent().getStringExtra("extraDesc");
    substitute.isProfessional = substitute.getIntent().getBooleanExtra("is_professional", substitute.isProfessional);
    substitute.teacherId = substitute.getIntent().getLongExtra("teacherID", substitute.teacherId);
    substitute.canP2pVideo = substitute.getIntent().getBooleanExtra("is_can_p2p_video", substitute.canP2pVideo);
    substitute.p2pVideoMode = substitute.getIntent().getIntExtra("isP2PVideo", substitute.p2pVideoMode);
    substitute.userId = substitute.getIntent().getLongExtra("userID", substitute.userId);
    substitute.avatar = substitute.getIntent().getStringExtra("avatar");
  }
}
