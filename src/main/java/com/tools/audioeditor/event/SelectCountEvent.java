/*
 * Empty marker with no fields, so receivers get no count from it, only the signal.
 */
package com.tools.audioeditor.event;

public class SelectCountEvent {
}
