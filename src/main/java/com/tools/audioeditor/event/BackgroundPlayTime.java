/*
 * Holds the playback position and duration; the one-argument constructor leaves duration at its
 * default of zero.
 */
package com.tools.audioeditor.event;

public class BackgroundPlayTime {
  public long currentTime;
  public long duration;

  public BackgroundPlayTime(long time) {
    this.currentTime = time;
  }

  public BackgroundPlayTime(long time, long duration) {
    this.currentTime = time;
    this.duration = duration;
  }
}
