/*
 * Holds fixed string and integer keys grouped by prefix: API event labels, integer API
 * identifiers, module names, and type labels for space rendering, export errors, voice effects,
 * scenes, sound fields and equalizer presets. All of them are compile-time constants, so code
 * compiled against these fields embeds the values, and changing a value means rebuilding that code
 * too.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

public class AudioHAConstants {
    // Interface event
    public static final String APINAME_EVENT_SDK_CREATE         = "HuaweiAudioEditor.create";
    /**
     * Event labels do not share one format: some are Class.method pairs and others are bare names,
     * so each value must be matched exactly as written.
     */
    public static final String APINAME_EVENT_IMPORT_AUDIO       = "importAudio";
    public static final String APINAME_EVENT_SDK_RELEASE        = "HuaweiAudioEditor.stopEditor";
    public static final String APINAME_EVENT_AUDIO_EXTRACTION   = "HAEAudioExpansion.extractAudio";
    /**
     * The three 3DRemix labels use an underscore-separated form, unlike the dotted labels around
     * them.
     */
    public static final String APINAME_EVENT_3DREMIX_START      = "3DRemix_ApplyAudioFile";
    public static final String APINAME_EVENT_3DREMIX_CANCEL     = "3DRemix_RemixFileCancel";
    public static final String APINAME_EVENT_3DREMIX_CLEAR      = "3DRemix_RemixFileClearCache";
    public static final String APINAME_EVENT_RECORDING          = "AudioRecorderManager.stopAudio";
    public static final String APINAME_EVENT_EXPORT_AUDIO       = "HuaweiAudioEditor.exportAudioExp";
    public static final String APINAME_EVENT_MATERIAL           = "Material";
    public static final String APINAME_EVENT_FORMAT_CONVERSION  = "HAEAudioExpansion.transformAudio";
    /**
     * Identifiers run from 1 to 13 with no gaps or repeats; a new one needs an unused number, such
     * as 14, to stay distinct from these.
     */
    public static final int API_CHANGE_VOICE                  = 1;
    public static final int API_NOISE_REDUCTION               = 2;
    public static final int API_ENVIRONMENT                   = 3;
    public static final int API_SOUND_FIELD                   = 4;
    public static final int API_EQUALIZER                     = 5;
    public static final int API_SPACE_RENDER_POSITION         = 6;
    public static final int API_INSTRUMENT_EXTRACT            = 7;
    public static final int API_AI_DUBBING                    = 8;
    public static final int API_TEMPO_PITCH                   = 9;
    public static final int API_SPACE_RENDER_ROTATION         = 10;
    public static final int API_SPACE_RENDER_EXTENSION        = 11;
    public static final int API_CHANGE_VOICE_COMMON           = 12;
    public static final int API_VOICE_BEAUTIFIER              = 13;
    /**
     * Module names are capitalized words; MODULE_MATERIAL holds the same text, Material, as
     * APINAME_EVENT_MATERIAL, so the value alone cannot tell the two apart.
     */
    public static final String MODULE_IMPORT_AUDIO         = "ImportAudio";
    public static final String MODULE_EXPORT_AUDIO         = "ExportAudio";
    public static final String MODULE_SDK_CREATE           = "SDKCreate";
    public static final String MODULE_SDK_RELEASE          = "SDKRelease";
    public static final String MODULE_VOICE_VOICECHANGE    = "VoiceChange";
    public static final String MODULE_VOICE_FX             = "VoiceFX";
    public static final String MODULE_VOICE_BEAUTIFIER     = "VoiceBeautifier";
    public static final String MODULE_NOISE_REDUCTION      = "NoiseReduction";
    public static final String MODULE_AUDIO_EXTRACTION     = "AudioExtraction";
    public static final String MODULE_SPACE_RENDER         = "SpaceRender";
    public static final String MODULE_FADE_IN_OUT          = "FadeInOut";
    public static final String MODULE_RECORDING            = "Recording";
    public static final String MODULE_MATERIAL             = "Material";
    public static final String MODULE_SOUND_FIELD          = "SoundField";
    public static final String MODULE_EQUALIZER            = "Equalizer";
    public static final String MODULE_SAVE_DRAFT           = "SaveDraft";
    public static final String MODULE_SCENE                = "Scene";
    public static final String MODULE_COPY_DRAFT           = "CopyDraft";
    public static final String MODULE_DELETE_DRAFT         = "DeleteDraft";
    public static final String MODULE_UPDATE_DRAFT_NAME    = "UpdateDraftName";
    public static final String MODULE_TEMPO_PITCH          = "TempoPitch";
    public static final String MODULE_MUSICAL_STYLE        = "MusicalStyle";
    public static final String MODULE_SEPARATION           = "Separation";
    public static final String MODULE_FORMAT_CONVERSION    = "FormatConversion";
    /**
     * Space render types are lower-case, unlike the capitalized labels elsewhere, which matters
     * for case-sensitive String.equals comparisons.
     */
    public static final String SPACE_RENDER_TYPE_POSITION   = "position";
    public static final String SPACE_RENDER_TYPE_ROTATION   = "rotation";
    public static final String SPACE_RENDER_TYPE_EXTENSION  = "extension";
    /**
     * Export error kinds are digit strings, not ints, so they compare as text and are not numbers
     * in this code.
     */
    public static final String AUDIO_EXP_STATE_ERR   = "1";
    public static final String AUDIO_EXP_RECORDER_ERR   = "2";
    /**
     * Voice effect labels are capitalized single words; VOICE_FX_TYPE_NORMAL, VOICE_FX_TYPE_FEMALE
     * and VOICE_FX_TYPE_MALE share their text with NORMAL, FEMALE and MALE further down.
     */
    public static final String VOICE_FX_TYPE_CARTOON    = "Cartoon";
    public static final String VOICE_FX_TYPE_CUTE       = "Cute";
    public static final String VOICE_FX_TYPE_CYBERPUNK  = "Cyberpunk";
    public static final String VOICE_FX_TYPE_FEMALE     = "Female";
    public static final String VOICE_FX_TYPE_MALE       = "Male";
    public static final String VOICE_FX_TYPE_SEASONED   = "Seasoned";
    public static final String VOICE_FX_TYPE_MONSTER    = "Monster";
    public static final String VOICE_FX_TYPE_NORMAL     = "Normal";
    public static final String VOICE_FX_TYPE_ROBOTS     = "Robots";
    public static final String VOICE_FX_TYPE_TRILL      = "Trill";
    public static final String VOICE_FX_TYPE_WAR        = "War";
    public static final String VOICE_FX_TYPE_MIX        = "Mix";
    public static final String VOICE_FX_TYPE_SYHTH      = "Synth";
    /**
     * Scene labels follow the same capitalized one-word pattern and share no text with any other
     * group.
     */
    public static final String SCENE_TYPE_BROADCAST     = "Broadcast";
    public static final String SCENE_TYPE_GRAMOPHONE    = "Gramophone";
    public static final String SCENE_TYPE_EARPIECE      = "Earpiece";
    public static final String SCENE_TYPE_UNDERWATER    = "Underwater";
    /**
     * Sound field labels; Front-facing is the only value in the class with a hyphen, and its
     * second word is lower-case.
     */
    public static final String SOUND_FIELD_TYPE_WIDE = "Wide";
    public static final String SOUND_FIELD_TYPE_FRONT_FACING = "Front-facing";
    public static final String SOUND_FIELD_TYPE_NEAR = "Near";
    public static final String SOUND_FIELD_TYPE_GRAND = "Grand";

    // Custom parameters
    public static final String EQ_TYPE_FOLK      = "Folk";
    /**
     * Equalizer preset labels in the same capitalized style; multi-word names such as ChineseStyle
     * are joined without spaces, and RB is two capitals.
     */
    public static final String EQ_TYPE_CUSTOM    = "Custom";
    public static final String EQ_TYPE_RB        = "RB";
    public static final String EQ_TYPE_ROCK      = "Rock";
    public static final String EQ_TYPE_JAZZ      = "Jazz";
    public static final String EQ_TYPE_CLASSICAL = "Classical";
    public static final String EQ_TYPE_POP       = "Pop";
    public static final String EQ_TYPE_DANCE     = "Dance";
    public static final String EQ_TYPE_CHINESE_STYLE = "ChineseStyle";

    /**
     * Ungrouped labels; NORMAL, MALE and FEMALE repeat values from the voice effect group, while
     * THEATRE, CD, RECORDING_STUDIO and CLEAR appear only here.
     */
    public static final String NORMAL = "Normal";
    public static final String THEATRE = "Theatre";
    public static final String CD = "CD";
    public static final String RECORDING_STUDIO = "RecordingStudio";
    public static final String CLEAR = "Clear";
    public static final String MALE = "Male";
    public static final String FEMALE = "Female";
}
