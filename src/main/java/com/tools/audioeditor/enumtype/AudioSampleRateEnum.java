/*
 * Sample rates in hertz; the source-only RateType IntDef lets lint accept only 44100 or 48000
 * where it annotates an int.
 */
package com.tools.audioeditor.enumtype;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioSampleRateEnum {

  // 声音的采样率 44100 || 48000
  @IntDef({RATE_44100, RATE_48000})
  @Retention(RetentionPolicy.SOURCE)
  public @interface RateType {}
  public static final int RATE_44100 = 44100;
  public static final int RATE_48000 = 48000;

}
