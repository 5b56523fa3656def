package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

public class ShopHtmlItemEntity {

    /**
     * The goods' detail as an HTML fragment, handed to getContent() of assets/detail.html.
     */
    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
