/*
 * The id is an int, unlike the text ids of most other beans here, so any parser must read it as a
 * number.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 规格组合里的一个规格值
 */
public class SpecificationValuesEntity {
    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
