/*
 * Abstract unit of work whose exe method produces one result of type T.
 */
package com.za.consultation.framework.usecase;

public abstract class UseCase<T> {

    public abstract T exe();
}
