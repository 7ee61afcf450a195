/*
 * Reports waveform loading as progress out of total, tagged with an int type; the empty
 * constructor leaves all three at zero.
 */
package com.tools.audioeditor.event;

public class WaveformLoadingEvent {
  public int progress;
  public int total;
  public int type;

  public WaveformLoadingEvent() {
  }

  public WaveformLoadingEvent(int type, int progress, int total) {
    this.type = type;
    this.progress = progress;
    this.total = total;
  }
}
