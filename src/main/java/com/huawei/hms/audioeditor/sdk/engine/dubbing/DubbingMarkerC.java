/*
 * Declares an empty package-private class without any fields or methods.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

class DubbingMarkerC {

}
