/*
 * Service contract for opening the main tab; it extends the ARouter provider interface so
 * implementations can be looked up through the router.
 */
package com.za.consultation.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppProvider extends IProvider {
    void showMainTab(int showTabPosition, long showSubTabPosition, String source);

    void showMainTabWithPublishDialog(int showTabPosition, long showSubTabPosition, String source, boolean isShowPublishDialog);
}
