/*
 * Carries no data, so its type alone is the signal.
 */
package com.tools.audioeditor.event;

public class FinishActivityEvent {
}
