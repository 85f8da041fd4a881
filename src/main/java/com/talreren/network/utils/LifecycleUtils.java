/*
 * Ties an RxJava Observable to the destroy event of the Activity or Fragment behind a lifecycle
 * provider, so its subscription ends when that screen is destroyed. A null provider, or one that
 * is neither type, gets the observable back unbound.
 */
package com.talreren.network.utils;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;

/**
 * 因生命周期对Observable(被观察者)进行绑定，防止Observer(观察者)引用被持有
 * 导致activity,fragment无法被释放而进行的生命周期管理，请求中断操作
 */
public class LifecycleUtils {

    private LifecycleUtils() {
    }

    /**
     * The Activity check runs first, and both the support and the platform Fragment map to
     * FragmentEvent.DESTROY; any other provider type falls through to the unchanged return.
     */
    public static <T> Observable<T> bindLifecycle(Observable<T> observable, LifecycleProvider lifecycleProvider) {
        if (lifecycleProvider != null) {
            if (lifecycleProvider instanceof Activity) {
                return observable.compose(lifecycleProvider.<T>bindUntilEvent(ActivityEvent.DESTROY));
            } else if (lifecycleProvider instanceof Fragment || lifecycleProvider instanceof android.app.Fragment) {
                return observable.compose(lifecycleProvider.<T>bindUntilEvent(FragmentEvent.DESTROY));
            }
        }
        return observable;
    }
}
