/*
 * Describes one attribute key, given by its id and name, together with the list of its values as
 * ShopGuigeAttrItem entries, all stored by reference.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

import java.util.List;

public class ShopGuigeAttr {

    private String goodattr_key_id;
    private String attr_name;
    private List<ShopGuigeAttrItem> attr_val;

    public String getGoodattr_key_id() {
        return goodattr_key_id;
    }

    public void setGoodattr_key_id(String goodattr_key_id) {
        this.goodattr_key_id = goodattr_key_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public List<ShopGuigeAttrItem> getAttr_val() {
        return attr_val;
    }

    public void setAttr_val(List<ShopGuigeAttrItem> attr_val) {
        this.attr_val = attr_val;
    }

    @Override
    public String toString() {
        // Builds a readable dump of the key id, the name and the value list. The list part uses
        // each ShopGuigeAttrItem's own toString, and a null field or list prints as null.
        return "ShopGuigeAttr{" +
                "goodattr_key_id='" + goodattr_key_id + '\'' +
                ", attr_name='" + attr_name + '\'' +
                ", attr_val=" + attr_val +
                '}';
    }
}
