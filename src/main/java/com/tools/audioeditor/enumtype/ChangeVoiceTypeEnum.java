/*
 * Integer codes for voice-change presets, grouped under the VoiceType IntDef so lint rejects other
 * ints where the annotation is used.
 */
package com.tools.audioeditor.enumtype;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChangeVoiceTypeEnum {

  @IntDef({TYPE_NONE, TYPE_SEASONED, TYPE_CUTE , TYPE_FEMALE, TYPE_MALE , TYPE_MONSTER, TYPE_ROBOTS , TYPE_CARTOON})
  @Retention(RetentionPolicy.SOURCE)
  public @interface VoiceType {}
  /**
   * Codes run from 1 to 8, so an unset int field, which defaults to zero, falls outside the set
   * instead of equalling TYPE_NONE.
   */
  public static final int TYPE_NONE = 0X01;
  public static final int TYPE_SEASONED = 0X02;
  public static final int TYPE_CUTE = 0X03;
  public static final int TYPE_FEMALE = 0X04;
  public static final int TYPE_MALE = 0X05;
  public static final int TYPE_MONSTER = 0X06;
  public static final int TYPE_ROBOTS = 0X07;
  public static final int TYPE_CARTOON = 0X08;

}
