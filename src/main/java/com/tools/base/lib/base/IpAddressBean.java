/*
 * Plain holder for an IPv4 and an IPv6 string, with a toString that prints both values.
 */
package com.tools.base.lib.base;

public class IpAddressBean {

    public String ipv4;
    public String ipv6;

    @Override
    public String toString() {
        return "IpAddressBean{" +
                "ipv4='" + ipv4 + '\'' +
                ", ipv6='" + ipv6 + '\'' +
                '}';
    }
}
