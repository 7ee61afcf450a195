/*
 * Reports progress or completion of a cut: counts, percent and the output path in fielPath.
 */
package com.tools.audioeditor.event;

public class CutAudioEvent {

  public boolean isFinish;
  public int total;
  public int current;
  public int percent;
  public String fielPath;

  public CutAudioEvent() {
  }

  /**
   * Completion-only form: total, current and percent stay zero.
   */
  public CutAudioEvent(String fielPath, boolean isFinish) {
    this.fielPath = fielPath;
    this.isFinish = isFinish;
  }

  public CutAudioEvent(boolean isFinish, int total, int current, int percent, String fielPath) {
    this.isFinish = isFinish;
    this.total = total;
    this.current = current;
    this.percent = percent;
    this.fielPath = fielPath;
  }
}
