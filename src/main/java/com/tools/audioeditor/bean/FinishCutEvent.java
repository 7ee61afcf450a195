package com.tools.audioeditor.bean;

/**
 * Posted when an export has finished, so the clip screen closes.
 */
public class FinishCutEvent {
}
