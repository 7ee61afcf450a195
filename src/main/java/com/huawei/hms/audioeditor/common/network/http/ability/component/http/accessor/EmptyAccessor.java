/*
 * A package-private class with no fields, methods or behavior.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

class EmptyAccessor {}
