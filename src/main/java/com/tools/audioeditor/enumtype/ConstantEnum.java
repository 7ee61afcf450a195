/*
 * Integer codes for the home screen and the detail screen: banner kinds, home list row kinds, home
 * feature ids and bottom-bar function ids. Most groups sit beside an IntDef so lint can check
 * annotated ints. BannerType and HomeItemType declare no Retention, so they take the default CLASS
 * retention, while FunctionType is kept only in source.
 */
package com.tools.audioeditor.enumtype;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantEnum {

  // 首页banner类型
  @IntDef({TYPE_HOME_BANNER_AD, TYPE_HOME_BANNER_APP_STORE})
  public @interface BannerType {}
  public static final int TYPE_HOME_BANNER_AD = 100;
  public static final int TYPE_HOME_BANNER_APP_STORE = 101;

  // 首页功能列表类型
  public static final int LIST_ITEM_TYPE_TITLE = 0;
  /**
   * The home list row kinds have no IntDef, and their values 0 and 1 equal TYPE_ADVERT and
   * TYPE_AUDIO_SEPARATE, so a value alone does not tell which group it belongs to.
   */
  public static final int LIST_ITEM_TYPE_FUNCTION = 1;
  @IntDef({TYPE_AUDIO_SEPARATE, TYPE_AUDIO_CUT, TYPE_AUDIO_CONVERT,
           TYPE_AUDIO_MERGE, TYPE_AUDIO_MERGE_A_V,
           TYPE_AUDIO_ADJUST_VOLUME,
           TYPE_AUDIO_SPEED,
           TYPE_AUDIO_DENOISING,
           TYPE_AUDIO_FADE_IN_OR_OUT,
           TYPE_AUDIO_BLEND,
           TYPE_AUDIO_BACKGROUND,TYPE_AUDIO_AUDIO_RECORD,
           TYPE_AUDIO_SPACE_RENDER,TYPE_AUDIO_CHANGE_VOICE,TYPE_AUDIO_SEGMENT,TYPE_AUDIO_SHARE})
  public @interface HomeItemType {}

  /**
   * TYPE_ADVERT is left out of HomeItemType, so lint flags it where an annotated item type is
   * expected. The feature ids after it run in sequence from 1 to 16.
   */
  public static final int TYPE_ADVERT = 0; // 广告
  public static final int TYPE_AUDIO_SEPARATE = 1; // 视频提取音频
  public static final int TYPE_AUDIO_CUT = 2; // 声音裁剪
  public static final int TYPE_AUDIO_CONVERT = 3; // 声音格式转换
  public static final int TYPE_AUDIO_MERGE = 4; // 声音合并
  public static final int TYPE_AUDIO_ADJUST_VOLUME = 5; // 调节音量
  public static final int TYPE_AUDIO_SPEED = 6; // 调节语速
  public static final int TYPE_AUDIO_DENOISING = 7; // 降噪
  public static final int TYPE_AUDIO_FADE_IN_OR_OUT = 8; // 淡入淡出
  public static final int TYPE_AUDIO_BLEND = 9; // 声音混合
  public static final int TYPE_AUDIO_MERGE_A_V = 10; // 音视频合并
  public static final int TYPE_AUDIO_BACKGROUND = 11; // 背景音
  public static final int TYPE_AUDIO_AUDIO_RECORD = 12; // 录音
  public static final int TYPE_AUDIO_SPACE_RENDER = 13; // 空间音效
  public static final int TYPE_AUDIO_CHANGE_VOICE = 14; // 声音变声
  public static final int TYPE_AUDIO_SEGMENT = 15; // 音乐分段
  public static final int TYPE_AUDIO_SHARE = 16; // 音乐分享

  // 功能类型（详情界面底部功能Bar）
  @IntDef({TYPE_SAVE_SDCARD, TYPE_OPEN_TYPE, TYPE_RENAME, TYPE_FADE, TYPE_BLEND, TYPE_DELETE, TYPE_SPACE_RENDER})
  @Retention(RetentionPolicy.SOURCE)
  public @interface FunctionType {}
  /**
   * Function ids start at 17, one past the last home feature id, so these codes stay distinct from
   * the home item codes.
   */
  public static final int TYPE_SAVE_SDCARD = 17;
  public static final int TYPE_OPEN_TYPE = 18;
  public static final int TYPE_RENAME = 19;
  public static final int TYPE_FADE = 20;
  public static final int TYPE_BLEND = 21;
  public static final int TYPE_DELETE = 22;
  public static final int TYPE_SPACE_RENDER = 23;
}
