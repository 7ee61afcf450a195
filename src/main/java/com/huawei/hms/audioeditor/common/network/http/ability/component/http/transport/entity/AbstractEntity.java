/*
 * Base for request bodies that stores the charset name used to encode them. Only subclasses or
 * this package can set it through the protected setter, and it stays null until one does.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity;

/**
 * The type Abstract entity.
 *
 */
public abstract class AbstractEntity implements RequestEntity {

    private String charsetName;

    /**
     * Get charset name string.
     *
     * @return the string
     */
    public String getCharsetName() {
        return charsetName;
    }


    /**
     * Set charset name.
     *
     * @param charsetName the charset name
     */
    protected void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }
}
