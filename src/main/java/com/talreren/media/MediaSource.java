/*
 * Plain mutable holder for a media item's title, subtitle and URL.
 */
package com.talreren.media;

public class MediaSource {

  public String title;
  public String subtitle;
  public String url;
}
