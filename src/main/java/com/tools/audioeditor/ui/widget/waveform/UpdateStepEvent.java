package com.tools.audioeditor.ui.widget.waveform;

/**
 * Posted when undo or redo may have become available or unavailable.
 */
public class UpdateStepEvent {
}
