/*
 * Holds the RegisterData returned by registration and persists it on each set. It stores the user
 * ID, token and a token timestamp, then refreshes the cached nickname and avatar for that user ID.
 */
package com.za.consultation.register.model;

import com.za.consultation.register.contract.IRegisterContract;
import com.za.consultation.register.entity.RegisterData;
import com.za.consultation.user.cache.MyBaseInfoCache;
import com.za.consultation.utils.AccountTool;

public class RegisterModel implements IRegisterContract.IModel {

    private RegisterData mRegisterEntity;

    @Override
    public RegisterData getRegisterEntity() {
        return mRegisterEntity;
    }

    @Override
    public void setRegisterEntity(RegisterData registerEntity) {
        this.mRegisterEntity = registerEntity;
        // Persisting is a side effect of setting, so callers need no separate save call; a null
        // entity clears the held value but leaves earlier stored account data as it was.
        saveRegisterInfo(registerEntity);
    }

    private void saveRegisterInfo(RegisterData mInfo) {
        if(mInfo!=null){
            AccountTool.saveUserId(mInfo.getUserID());
            // The token time is the local clock at the moment of saving, not a value taken from
            // the registration response.
            AccountTool.saveTokenUpdateTime(System.currentTimeMillis());
            AccountTool.saveUserToken(mInfo.getToken());
            // Updating the base info cache here means profile reads right after registration
            // already see the new nickname and avatar.
            MyBaseInfoCache.getInstance().updateCache(mInfo.getUserID(),mInfo.getNickName(),mInfo.getAvatar());
        }
    }
}
