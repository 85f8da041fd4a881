/*
 * In-memory holder for the latest SendCodeResult; each set replaces the previous value, and get
 * returns null until the first set.
 */
package com.za.consultation.framework.identifycode.store;

import com.za.consultation.framework.identifycode.callback.IdentifyCodeContract;
import com.za.consultation.framework.identifycode.model.SendCodeResult;

public class ResultStoreImpl implements IdentifyCodeContract.ResultStore {

    private SendCodeResult result;

    @Override
    public void setResult(SendCodeResult result) {
        this.result = result;
    }

    @Override
    public SendCodeResult getResult() {
        return result;
    }
}
