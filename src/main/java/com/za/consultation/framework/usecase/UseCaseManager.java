/*
 * Holds an optional lifecycle provider weakly and passes it, along with the given use case, to a
 * new UseCaseBuilder that the caller then configures.
 */
package com.za.consultation.framework.usecase;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.lang.ref.WeakReference;

public class UseCaseManager {
    private WeakReference<LifecycleProvider> lifecycleProviderWeakReference;

    public UseCaseManager(LifecycleProvider lifecycleProvider) {
        this.lifecycleProviderWeakReference = new WeakReference<>(lifecycleProvider);
    }

    public <T> UseCaseBuilder<T> exe(UseCase<T> useCase) {
        UseCaseBuilder<T> useCaseBuilder = new UseCaseBuilder<>();
        useCaseBuilder
                .setLifecycleProvider(lifecycleProviderWeakReference.get())
                .exe(useCase);
        // The reference is cleared after the first call, so each manager supports a single exe;
        // take a fresh one from UseCaseUtil per use case.
        lifecycleProviderWeakReference = null;
        return useCaseBuilder;
    }
}
