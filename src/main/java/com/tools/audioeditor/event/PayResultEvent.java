/*
 * Carries whether a payment succeeded as a single boolean.
 */
package com.tools.audioeditor.event;

public class PayResultEvent {

  public boolean success;

  public PayResultEvent(boolean success) {
    this.success = success;
  }
}
