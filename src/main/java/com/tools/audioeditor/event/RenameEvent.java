/*
 * Pairs a file path before and after a rename; the constructor sets both.
 */
package com.tools.audioeditor.event;

public class RenameEvent {
  public String oldFilePath;
  public String newFilePath;

  public RenameEvent(String oldFilePath, String newFilePath) {
    this.oldFilePath = oldFilePath;
    this.newFilePath = newFilePath;
  }
}
