/*
 * Common base for the app's view models; onCleared only calls the framework ViewModel.
 */
package com.za.consultation.base;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
