/*
 * Callback contract: onSuccess reports completion without a value, onError carries the failure.
 */
package com.talreren.im.callback;

public interface ResultCallback{
    void onError(Exception e);
    void onSuccess();
}
