/*
 * Factory methods for UseCaseManager; the no-argument form gives the builder a null lifecycle
 * provider.
 */
package com.za.consultation.framework.usecase;

import com.trello.rxlifecycle3.LifecycleProvider;

public class UseCaseUtil {

    public static UseCaseManager with() {
        return new UseCaseManager(null);
    }

    public static UseCaseManager with(LifecycleProvider lifecycleProvider) {
        return new UseCaseManager(lifecycleProvider);
    }
}
