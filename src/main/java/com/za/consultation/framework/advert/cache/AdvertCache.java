/*
 * Keeps only the most recent advert response given to setAdvert; each call replaces it, null
 * included.
 */
package com.za.consultation.framework.advert.cache;

import com.za.consultation.framework.advert.contract.AdvertContract;
import com.za.consultation.framework.advert.model.AdvertResponse;

public class AdvertCache implements AdvertContract.AdvertListener {

    private AdvertResponse advert;

    @Override
    public void setAdvert(AdvertResponse advert) {
        this.advert = advert;
    }
}
