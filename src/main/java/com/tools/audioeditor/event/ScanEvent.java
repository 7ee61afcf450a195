/*
 * Wraps one AudioBean reported by a scan, held by reference.
 */
package com.tools.audioeditor.event;

import com.tools.audioeditor.bean.AudioBean;

public class ScanEvent {
  public AudioBean bean;

  public ScanEvent(AudioBean bean) {
    this.bean = bean;
  }
}
