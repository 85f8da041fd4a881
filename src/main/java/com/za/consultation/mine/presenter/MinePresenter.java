/*
 * Receives the selected profile entity through the MineContract callback and stores it in a field.
 * When the entity is non-null, it passes the entity's user ID to UserPrefs and to
 * CrashInitializer.
 */
package com.za.consultation.mine.presenter;

import com.za.consultation.mine.contract.MineContract;
import com.za.consultation.mine.model.MineMaterialEntity;
import com.za.consultation.utils.CrashInitializer;
import com.talreren.device.UserPrefs;

public class MinePresenter implements MineContract.Callback {

    private MineMaterialEntity model;

    @Override
    public void onSelected(MineMaterialEntity model) {
        this.model = model;
        initData(model);
    }

    private void initData(MineMaterialEntity model) {
        // A null model is still stored in the field but skips both user ID updates.
        if (model != null) {
            UserPrefs.setUserId(model.getUserID());
            CrashInitializer.setUserId(model.getUserID());
        }
    }
}
