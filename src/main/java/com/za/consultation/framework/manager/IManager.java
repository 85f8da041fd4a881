/*
 * Empty marker interface that declares no methods and adds only a shared type.
 */
package com.za.consultation.framework.manager;

public interface IManager {
}
