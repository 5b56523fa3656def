package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

/**
 * The on-screen state of one spec value in the spec picker; built from a ShopGuigeAttrItem, not
 * read from JSON.
 */
public class ShopGuigeState {

    /**
     * The value's attr_val_id.
     */
    private String id;
    private String name;
    /**
     * 1 = chosen, 2 = not chosen.
     */
    private int sta;
    /**
     * true = the value can be chosen; false = greyed out (no stock with the current choice).
     */
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSta() {
        return sta;
    }

    public void setSta(int sta) {
        this.sta = sta;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
