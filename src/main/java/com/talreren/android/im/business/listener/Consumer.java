/*
 * A single-method callback that is handed one object of type T.
 */
package com.talreren.android.im.business.listener;

public interface Consumer<T> {
    void accept(T object);
}
