/*
 * Public mutable id, url and title; the strings start null and id starts 0.
 */
package com.za.consultation.event;

public class MediaItemInfo {
    public long id;
    public String url;
    public String title;
}
