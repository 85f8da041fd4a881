/*
 * Empty non-final class with no fields or methods.
 */
package com.za.consultation.event;

public class PlaceholderEvent {
}
