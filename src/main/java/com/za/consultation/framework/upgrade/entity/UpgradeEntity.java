/*
 * Holds the version-check response: whether the upgrade is mandatory, the package URL, the
 * server's latest version and the prompt text.
 */
package com.za.consultation.framework.upgrade.entity;

import com.talreren.network.entity.BaseEntity;

/**
 * 检测更新实体类
 */
public class UpgradeEntity extends BaseEntity {

    public boolean mustbeupdate;//1:表示必须升级,0:表示非必须升级
    public String downloadURL;
    public String lastVersion;
    public String updateVersionToast;

    /**
     * Returns an empty key array.
     */
    @Override
    public String[] uniqueKey() {
        return new String[0];
    }
}
