/*
 * Has no fields, so only its type tells a receiver what happened.
 */
package com.tools.audioeditor.event;

public class LoadAudioListEvent {
}
