/*
 * Bundles a PersonalInfo, an OrderCount and a news string into one object. Each accessor stores or
 * returns the reference unchanged, and all three are null until their setters run.
 */
package com.example.vanchun.vanchundealder.ConEvent;

public class MineItemEntity {


    private PersonalInfo personalInfo;
    private OrderCount order_count;
    private String news;

    public OrderCount getOrder_count() {
        return order_count;
    }

    public void setOrder_count(OrderCount order_count) {
        this.order_count = order_count;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }
}
