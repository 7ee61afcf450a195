/*
 * Holds the AudioBean entries to delete.
 */
package com.tools.audioeditor.event;

import com.tools.audioeditor.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class DeleteAudioEvent {

  public List<AudioBean> audioList;

  public DeleteAudioEvent(List<AudioBean> list) {
    audioList = list;
  }

  /**
   * Wraps one bean in a new mutable list, while the list constructor keeps the caller's list by
   * reference.
   */
  public DeleteAudioEvent(AudioBean audio) {
    audioList = new ArrayList<>();
    audioList.add(audio);
  }
}
