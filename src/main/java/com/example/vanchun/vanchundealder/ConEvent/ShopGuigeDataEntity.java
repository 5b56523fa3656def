/*
 * Groups a list of ShopGuigeSKU with a list of ShopGuigeAttr, both types from the ShopDetileEvent
 * subpackage. Each getter returns its stored list directly, and nothing here links a sku entry to
 * an attr entry or checks that the lists match.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeAttr;
import com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent.ShopGuigeSKU;

import java.util.List;

public class ShopGuigeDataEntity {
    private List<ShopGuigeSKU> sku;
    private List<ShopGuigeAttr> attr;

    public List<ShopGuigeAttr> getAttr() {
        return attr;
    }

    public void setAttr(List<ShopGuigeAttr> attr) {
        this.attr = attr;
    }

    public List<ShopGuigeSKU> getSku() {
        return sku;
    }

    public void setSku(List<ShopGuigeSKU> sku) {
        this.sku = sku;
    }
}
