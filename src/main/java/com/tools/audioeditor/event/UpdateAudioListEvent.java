/*
 * Wraps an AudioBean list, stored by reference rather than copied.
 */
package com.tools.audioeditor.event;

import com.tools.audioeditor.bean.AudioBean;

import java.util.List;

public class UpdateAudioListEvent {

  public List<AudioBean> list;

  public UpdateAudioListEvent(List<AudioBean> list) {
    this.list = list;
  }
}
