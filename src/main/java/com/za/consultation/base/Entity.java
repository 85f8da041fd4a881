package com.za.consultation.base;

/**
 * Base of the app's plain message entities.
 */
public class Entity {
}
