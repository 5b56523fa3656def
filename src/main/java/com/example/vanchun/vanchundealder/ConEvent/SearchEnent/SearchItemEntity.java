/*
 * Wraps one page of search results: the goods list plus a page count kept as a String, both null
 * until set.
 */
package com.example.vanchun.vanchundealder.ConEvent.SearchEnent;

import java.util.List;

public class SearchItemEntity {

    /**
     * Text, not a number, so it must be parsed before any arithmetic.
     */
    private String page_count;


    private List<SearchItemDataEntity> goods;

    public List<SearchItemDataEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<SearchItemDataEntity> goods) {
        this.goods = goods;
    }


    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }


}
