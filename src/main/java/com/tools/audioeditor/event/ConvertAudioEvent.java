/*
 * Reports progress for a conversion job: completion and error flags, counts, percent, output path
 * and file name. It also holds an AudioBean, which no constructor sets, so it can only be filled
 * by assigning the field directly.
 */
package com.tools.audioeditor.event;

import com.tools.audioeditor.bean.AudioBean;

public class ConvertAudioEvent {

  public boolean isFinish;
  public boolean onError;
  public int total;
  public int current;
  public int percent;
  public String filePath;
  public String fileName;
  public AudioBean audioBean;

  public ConvertAudioEvent() {
  }

  public ConvertAudioEvent(boolean onError) {
    this.onError = onError;
  }

  public ConvertAudioEvent(boolean isFinish, int total, int current, int percent, String filePath,
      String fileName) {
    this.isFinish = isFinish;
    this.total = total;
    this.current = current;
    this.percent = percent;
    this.filePath = filePath;
    this.fileName = fileName;
  }
}
