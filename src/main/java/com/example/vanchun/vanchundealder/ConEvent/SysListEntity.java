package com.example.vanchun.vanchundealder.ConEvent;

import java.util.List;

/**
 * data of News/user_newsList: the page count and one page of messages.
 */
public class SysListEntity {
    private String page_count;
    private List<SysMsgItemEntity> news;

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public List<SysMsgItemEntity> getNews() {
        return news;
    }

    public void setNews(List<SysMsgItemEntity> news) {
        this.news = news;
    }
}
