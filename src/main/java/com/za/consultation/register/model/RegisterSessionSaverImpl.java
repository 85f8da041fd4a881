/*
 * Saves the result of a successful registration. onRegisterResult keeps the latest RegisterData.
 * It writes the user ID, token and token time to UserPrefs, gives ID, nickname and avatar to
 * UserManager, and sets the same ID on CrashInitializer.
 */
package com.za.consultation.register.model;

import com.za.consultation.register.contract.RegisterContract;
import com.za.consultation.register.entity.RegisterData;
import com.za.consultation.utils.CrashInitializer;
import com.talreren.UserManager;
import com.talreren.device.UserPrefs;

public class RegisterSessionSaverImpl implements RegisterContract.RegisterCallback {

    private RegisterData registerData;

    @Override
    public void onRegisterResult(RegisterData registerData) {
        this.registerData = registerData;
        persistUser(registerData);
    }
    
    /**
     * 持久化用户信息
     */
    private void persistUser(RegisterData user) {
        // A null result skips every write, so the previously stored user data stays in place.
        if (user == null) {
            return;
        }
        UserPrefs.setUserId(user.getUserID());
        // The time is taken when the registration result is saved, just before the token is
        // stored.
        UserPrefs.setTokenUpdateTime(System.currentTimeMillis());
        UserPrefs.setUserToken(user.getToken());
        UserManager.getInstance().setUserInfo(user.getUserID(), user.getNickName(), user.getAvatar());
        
        CrashInitializer.setUserId(user.getUserID());
    }
    
}
