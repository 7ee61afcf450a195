/*
 * Base class for beans that keep JSON fields they do not declare. Those fields go into a map that
 * is created only when first needed. The map's annotation marks it not to be serialized, and clone
 * gives each copy its own map.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.json;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * Allows for compatibility with unknown fields when serializing a deserialization operation
 *
 */
public class JsonBean implements Cloneable {
    /**
     * Hash map that holds all unknown fields for data transfers
     */
    @Expose(serialize = false)
    private HashMap<String, Object> allCustomField;

    /**
     * PRIVITE:fetch allCustomField
     *
     * @return HashMap<String, Object>: all custom fields
     */
    public final HashMap<String, Object> fetchAllCustomField() {
        // Created on first access, so callers never get null and beans that never use it carry no
        // map.
        if (this.allCustomField == null) {
            this.allCustomField = new HashMap<>();
        }
        return this.allCustomField;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        JsonBean newBean = (JsonBean) super.clone();
        if (this.allCustomField != null) {
            // The map is copied shallowly, so keys added to or removed from the clone do not touch
            // the original, but the value objects stay shared.
            newBean.allCustomField = (HashMap<String, Object>) this.allCustomField.clone();
        }
        return newBean;
    }
}
