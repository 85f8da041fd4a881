/*
 * Abstract base for the app's ViewModels; onCleared only defers to the superclass.
 */
package com.talreren.base;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
