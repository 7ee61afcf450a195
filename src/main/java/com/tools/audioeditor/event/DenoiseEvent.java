/*
 * Outcome of a denoise run: a success flag and the resulting file path.
 */
package com.tools.audioeditor.event;

public class DenoiseEvent {

  public boolean isSuccess;
  public String filePath;

  public DenoiseEvent(boolean isSuccess, String filePath) {
    this.isSuccess = isSuccess;
    this.filePath = filePath;
  }
}
