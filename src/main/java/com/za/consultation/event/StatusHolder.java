/*
 * Holds one public mutable int status, 0 until assigned.
 */
package com.za.consultation.event;

public class StatusHolder {
    public int status;
}
