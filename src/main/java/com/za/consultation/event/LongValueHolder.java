/*
 * Holds one public mutable long, which defaults to 0.
 */
package com.za.consultation.event;

public class LongValueHolder {
    public long value;
}
