/*
 * Holds the current playback position only, with no duration, unlike BackgroundPlayTime.
 */
package com.tools.audioeditor.event;

public class PlayTime {
  public long currentTime;

  public PlayTime(long time) {
    this.currentTime = time;
  }
}
