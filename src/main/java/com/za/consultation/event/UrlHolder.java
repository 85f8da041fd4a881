/*
 * Holds one public mutable url string, null until assigned.
 */
package com.za.consultation.event;

public class UrlHolder {
    public String url;
}
