/*
 * Carries two cart counts, count and count_sum, as Strings with plain accessors. Both are null
 * until set and must be parsed before arithmetic.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

public class ShopCarLoginItemEntity {

    private String count;
    private String count_sum;

    public String getCount_sum() {
        return count_sum;
    }

    public void setCount_sum(String count_sum) {
        this.count_sum = count_sum;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
