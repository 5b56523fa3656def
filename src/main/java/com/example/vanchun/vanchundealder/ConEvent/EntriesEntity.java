/*
 * One option value with an int id and three independent boolean flags; the class keeps no link
 * between the flags, so setting one never changes another.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 规格的一个可选值：selected 可选，bisSelect 已被选中，isSelectable 当前组合下可选
 */
public class EntriesEntity {
    private int id;
    private String value;
    private boolean selected;
    private boolean bisSelect;
    private boolean isSelectable;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBisSelect() {
        return bisSelect;
    }

    public void setBisSelect(boolean bisSelect) {
        this.bisSelect = bisSelect;
    }

    /**
     * The doubled prefix comes from the field name isSelectable plus the usual is prefix of a
     * boolean getter.
     */
    public boolean isIsSelectable() {
        return isSelectable;
    }

    public void setIsSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }
}
