/*
 * Holds the total page count as text together with one page of orders. A pager must parse
 * page_count before comparing it with the current page.
 */
package com.example.vanchun.vanchundealder.ConEvent.orderevent;

import java.util.List;

/**
 * data of OrderManagement/orderClassify: the page count and one page of orders.
 */
public class OrderDataEntity {
    private String page_count;
    /**
     * Null until set; an empty page gives an empty list or null, so guard for both.
     */
    private List<OrderItemEntity> orders;

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public List<OrderItemEntity> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItemEntity> orders) {
        this.orders = orders;
    }
}
