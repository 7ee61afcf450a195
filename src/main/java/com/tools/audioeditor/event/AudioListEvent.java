/*
 * Holds an AudioBean list, stored by reference, plus an optional source string that stays null
 * unless the two-argument constructor is used.
 */
package com.tools.audioeditor.event;

import com.tools.audioeditor.bean.AudioBean;

import java.util.List;

public class AudioListEvent {

  public String source;
  public List<AudioBean> list;

  public AudioListEvent() {
  }

  public AudioListEvent(List<AudioBean> list) {
    this.list = list;
  }

  public AudioListEvent(String source, List<AudioBean> list) {
    this.source = source;
    this.list = list;
  }
}
