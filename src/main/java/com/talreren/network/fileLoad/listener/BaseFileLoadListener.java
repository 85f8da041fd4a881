/*
 * An abstract ResponseCallback with type parameter T that adds no members.
 */
package com.talreren.network.fileLoad.listener;

import com.talreren.network.ResponseCallback;

public abstract class BaseFileLoadListener<T> extends ResponseCallback<T> {
}
