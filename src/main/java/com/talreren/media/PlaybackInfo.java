/*
 * Plain mutable holder for a playback's URL, name, numeric type and message.
 */
package com.talreren.media;

public class PlaybackInfo {

  public String url;
  public String name;
  public int type;
  public String message;
}
