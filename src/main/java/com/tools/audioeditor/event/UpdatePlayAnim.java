/*
 * Carries one int state; no set of allowed values for it is declared here.
 */
package com.tools.audioeditor.event;

public class UpdatePlayAnim {

  public int state;

  public UpdatePlayAnim(int state) {
    this.state = state;
  }
}
