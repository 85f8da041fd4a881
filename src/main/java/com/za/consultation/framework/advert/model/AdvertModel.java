/*
 * Keeps the most recently set advert info in memory for the advert contract; getAdvertInfoEntity
 * returns null until setAdvertInfo has been called, and returns null again if null is set.
 */
package com.za.consultation.framework.advert.model;

import com.za.consultation.framework.advert.contract.IAdvertContract;
import com.za.consultation.framework.advert.entity.AdvertInfoEntity;

/**
 * 广告
 */

public class AdvertModel implements IAdvertContract.IModel {
    private AdvertInfoEntity mAdvertInfoEntity;

    @Override
    public void setAdvertInfo(AdvertInfoEntity advertInfoEntity) {
        mAdvertInfoEntity = advertInfoEntity;
    }

    @Override
    public AdvertInfoEntity getAdvertInfoEntity() {
        return mAdvertInfoEntity;
    }
}
