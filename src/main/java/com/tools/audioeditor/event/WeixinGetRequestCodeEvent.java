/*
 * Result of a code request: an ok flag plus code and state strings, which stay null with the empty
 * constructor.
 */
package com.tools.audioeditor.event;

public class WeixinGetRequestCodeEvent {
  public boolean ok;
  public String code;
  public String state;

  public WeixinGetRequestCodeEvent() {
  }

  public WeixinGetRequestCodeEvent(boolean ok, String code, String state) {
    this.ok = ok;
    this.code = code;
    this.state = state;
  }
}
