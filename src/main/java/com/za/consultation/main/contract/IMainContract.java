/*
 * Declares model, presenter and view roles around MainEntity: the model stores it, the presenter's
 * requestData asks for data, and the view receives it through updateView.
 */
package com.za.consultation.main.contract;

import com.za.consultation.main.entity.MainEntity;
import com.talreren.base.frame.view.IBaseView;

public interface IMainContract {
    interface IModel {
        MainEntity getData();

        void setData(MainEntity data);
    }

    interface IPresenter {
        void requestData();
    }

    interface IView extends IBaseView {
        void updateView(MainEntity data);
    }
}
