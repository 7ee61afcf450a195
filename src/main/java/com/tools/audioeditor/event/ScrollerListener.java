/*
 * Despite its name it is a data holder, not a callback: a ProgressEnum.Type plus two ints, magrin
 * and total.
 */
package com.tools.audioeditor.event;

import com.tools.audioeditor.Ringdroid.View.Enum.ProgressEnum;

public class ScrollerListener {

  public ProgressEnum.Type type;
  public int magrin;
  public int total;

  public ScrollerListener() {
  }

  public ScrollerListener(ProgressEnum.Type type, int magrin, int total) {
    this.type = type;
    this.magrin = magrin;
    this.total = total;
  }
}
