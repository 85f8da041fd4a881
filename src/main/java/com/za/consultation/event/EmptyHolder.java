/*
 * Empty class with no fields or methods; only its type can distinguish it.
 */
package com.za.consultation.event;

public class EmptyHolder {
}
