/*
 * Holds one value of an attribute: the key id it belongs to, a goods id, and the value's own id
 * and name, all as Strings with plain accessors.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

public class ShopGuigeAttrItem {

    /**
     * Shares its name with the key id on ShopGuigeAttr. Nothing here checks that the two agree.
     */
    private String goodattr_key_id;
    private String goods_id;
    private String attr_val_id;
    private String attr_val_name;

    @Override
    public String toString() {
        // Prints every field with single quotes around each String. For example, the fields a, b,
        // c, d give ShopGuigeAttrItem{goodattr_key_id='a', goods_id='b', attr_val_id='c',
        // attr_val_name='d'}, and a null field prints as 'null'.
        return "ShopGuigeAttrItem{" +
                "goodattr_key_id='" + goodattr_key_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", attr_val_id='" + attr_val_id + '\'' +
                ", attr_val_name='" + attr_val_name + '\'' +
                '}';
    }

    public String getGoodattr_key_id() {
        return goodattr_key_id;
    }

    public void setGoodattr_key_id(String goodattr_key_id) {
        this.goodattr_key_id = goodattr_key_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAttr_val_id() {
        return attr_val_id;
    }

    public void setAttr_val_id(String attr_val_id) {
        this.attr_val_id = attr_val_id;
    }

    public String getAttr_val_name() {
        return attr_val_name;
    }

    public void setAttr_val_name(String attr_val_name) {
        this.attr_val_name = attr_val_name;
    }
}
