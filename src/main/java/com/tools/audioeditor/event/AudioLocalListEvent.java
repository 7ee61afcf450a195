/*
 * Has the same shape as AudioListEvent but is a separate type: an AudioBean list kept by reference
 * and a source left null by the one-argument constructor.
 */
package com.tools.audioeditor.event;

import com.tools.audioeditor.bean.AudioBean;

import java.util.List;

public class AudioLocalListEvent {

  public String source;
  public List<AudioBean> list;

  public AudioLocalListEvent() {
  }

  public AudioLocalListEvent(List<AudioBean> list) {
    this.list = list;
  }

  public AudioLocalListEvent(String source, List<AudioBean> list) {
    this.source = source;
    this.list = list;
  }
}
