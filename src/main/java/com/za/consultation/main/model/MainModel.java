/*
 * Keeps the latest MainEntity in a field; unlike the login models, setting it persists nothing
 * elsewhere, and null is stored as given.
 */
package com.za.consultation.main.model;

import com.za.consultation.main.contract.IMainContract;
import com.za.consultation.main.entity.MainEntity;

public class MainModel implements IMainContract.IModel {

    private MainEntity data;

    @Override
    public MainEntity getData() {
        return data;
    }

    @Override
    public void setData(MainEntity data) {
        this.data = data;
    }
}
