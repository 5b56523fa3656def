/*
 * A mutable key and value pair: the no-argument constructor leaves both null for later setters,
 * and the two-argument one fills both at once.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * multipart 表单里的一个普通字段
 */
public class FormFieldKeyValuePair {
    private String key;
    private String value;

    public FormFieldKeyValuePair() {
    }

    public FormFieldKeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
