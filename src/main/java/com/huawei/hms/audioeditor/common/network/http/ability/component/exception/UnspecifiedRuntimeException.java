/*
 * Unchecked exception that adds no message, fields or behaviour to RuntimeException.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.exception;

public class UnspecifiedRuntimeException extends RuntimeException {
}
