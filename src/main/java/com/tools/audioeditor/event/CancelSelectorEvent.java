/*
 * Carries one flag; the no-argument constructor leaves cancelSelector at its default of false.
 */
package com.tools.audioeditor.event;

public class CancelSelectorEvent {

  public boolean cancelSelector;

  public CancelSelectorEvent() {
  }

  public CancelSelectorEvent(boolean cancelSelector) {
    this.cancelSelector = cancelSelector;
  }
}
