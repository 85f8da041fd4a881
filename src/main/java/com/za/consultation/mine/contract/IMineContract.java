/*
 * Pairs a view that receives a UserBaseInfo with a presenter that fetches the current user's own
 * base profile.
 */
package com.za.consultation.mine.contract;

import com.za.consultation.user.info.UserBaseInfo;
import com.talreren.base.frame.view.IBaseView;

public interface IMineContract {

    interface IView extends IBaseView {
        void update(UserBaseInfo info);
    }

    interface IPresenter{
        void getMyBaseProfile();
    }
}
