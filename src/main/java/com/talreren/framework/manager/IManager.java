package com.talreren.framework.manager;

/**
 * Interface for the implementation provider
 */
public interface IManager
{
}
