/*
 * Wraps a single long time value and has no other fields.
 */
package com.tools.audioeditor.event;

public class RecorderTime {
  public long time;

  public RecorderTime(long time) {
    this.time = time;
  }
}
