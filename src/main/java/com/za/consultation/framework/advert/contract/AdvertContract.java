/*
 * Pairs the view callback that receives loaded adverts (null when loading fails) with the sink
 * that stores a response.
 */
package com.za.consultation.framework.advert.contract;

import com.za.consultation.framework.advert.model.AdvertResponse;
import com.talreren.base.frame.mvp.BaseView;

public interface AdvertContract {

    interface AdvertView extends BaseView{
        void onAdvertLoaded(AdvertResponse response);
    }

    interface AdvertListener{
        void setAdvert(AdvertResponse advert);
    }
}
