/*
 * Static entry points to RequestFactory. createDefault gives a factory whose requests are never
 * tied to a lifecycle, and with is another name for create.
 */
package com.talreren.framework.rx;

import com.trello.rxlifecycle3.LifecycleProvider;

public class Requests {

    public static RequestFactory createDefault() {
        return new RequestFactory(null);
    }

    public static RequestFactory create(LifecycleProvider lifecycle) {
        return new RequestFactory(lifecycle);
    }

    public static RequestFactory with(LifecycleProvider lifecycle) {
        return create(lifecycle);
    }

}
