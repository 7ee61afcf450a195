/*
 * Holds the path of a finished audio cut; it stays null with the no-argument constructor.
 */
package com.tools.audioeditor.event;

public class AudioCutCompleteEvent {

  public String path;

  public AudioCutCompleteEvent() {
  }

  public AudioCutCompleteEvent(String path) {
    this.path = path;
  }
}
