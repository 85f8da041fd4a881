/*
 * Static wrappers that send register, unregister and post calls to EventBus's default instance, so
 * every caller uses the same bus.
 */
package com.talreren.framework.bus;

import org.greenrobot.eventbus.EventBus;

import com.talreren.base.util.handler.MainHandler;

public class EventBusUtils {

    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void postDelayed(final Object object, long delay) {
        // The post is not made at call time: MainHandler runs this Runnable after the delay and
        // posts the captured object unchanged.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(object);
            }
        }, delay);
    }

    public static void postSticky(Object object) {
        // EventBus also keeps a sticky event as the latest event of its type, so subscribers that
        // register later still receive it.
        EventBus.getDefault().postSticky(object);
    }
}
