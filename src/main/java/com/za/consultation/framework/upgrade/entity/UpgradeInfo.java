/*
 * Holds the server's upgrade reply: the newest version, the APK download URL, the prompt text and
 * whether upgrading is mandatory.
 */
package com.za.consultation.framework.upgrade.entity;

import com.talreren.network.model.BaseModel;

public class UpgradeInfo extends BaseModel {
    public String lastVersion;
    public String downloadURL;
    public String updateVersionToast;
    public boolean mustbeupdate;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
