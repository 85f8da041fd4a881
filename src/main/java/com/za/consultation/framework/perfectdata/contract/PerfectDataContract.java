/*
 * Screen callbacks that receive a saved nickname or an error message.
 */
package com.za.consultation.framework.perfectdata.contract;

import com.talreren.base.frame.view.BaseView;

public interface PerfectDataContract {
    interface PerfectDataView extends BaseView {
        void showName(String name);

        void showError(String msg);
    }
}
