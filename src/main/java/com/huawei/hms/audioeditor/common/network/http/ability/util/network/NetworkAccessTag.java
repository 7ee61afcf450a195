/*
 * Empty type; the broadcast receiver's constructor takes one, which is passed as null.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.util.network;

class NetworkAccessTag {
    NetworkAccessTag() {
    }
}
