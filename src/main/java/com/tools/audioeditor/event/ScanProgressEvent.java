/*
 * Holds the path currently being scanned, as a plain string.
 */
package com.tools.audioeditor.event;

public class ScanProgressEvent {

  public String currentPath;

  public ScanProgressEvent(String currentPath) {
    this.currentPath = currentPath;
  }
}
