package com.huawei.hms.audioeditor.common.network.http.ability.component.exception;

/**
 * A request given up on purpose; its caller is told nothing.
 */
public class AbortRequestException extends RuntimeException {
}
