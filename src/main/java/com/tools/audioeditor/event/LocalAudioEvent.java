/*
 * Empty marker type whose class alone carries the meaning.
 */
package com.tools.audioeditor.event;

public class LocalAudioEvent {
}
