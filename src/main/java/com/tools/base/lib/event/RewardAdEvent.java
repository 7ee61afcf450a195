package com.tools.base.lib.event;

/**
 * Posted on the RxBus when a watched reward video has granted free uses.
 */
public class RewardAdEvent {
}
