/*
 * String constants for audio file formats; the source-only FormatType StringDef lets lint flag any
 * other string where the annotation is applied.
 */
package com.tools.audioeditor.enumtype;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioFormatEnum {

  // 声音格式
  @StringDef({FORMAT_AAC, FORMAT_FLAC, FORMAT_MP3, FORMAT_M4A, FORMAT_WAV})
  @Retention(RetentionPolicy.SOURCE)
  public @interface FormatType {}
  public static final String FORMAT_AAC = "aac";
  public static final String FORMAT_FLAC = "flac";
  public static final String FORMAT_M4A = "m4a";
  public static final String FORMAT_MP3 = "mp3";
  public static final String FORMAT_WAV = "wav";

}
