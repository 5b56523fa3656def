/*
 * Holds one count as a String, so it must be parsed before quantities are compared.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopCarEvent;

public class ShopCarNullItemEntity {

    /**
     * Stock of the changed SKU.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
