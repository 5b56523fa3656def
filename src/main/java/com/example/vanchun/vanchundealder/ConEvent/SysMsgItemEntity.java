/*
 * One row of the message list as seven text fields with getters and setters. Which fields are
 * present depends on the message kind, so readers must expect nulls.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * One message of News/user_newsList (activity news: title, content, time, thumb, url; system messages also news_type and order_id).
 */
public class SysMsgItemEntity {
    /**
     * The title, content, time, thumb and url fields are shared by both kinds of message.
     */
    private String title;
    private String content;
    /**
     * The time is kept as text exactly as received, and nothing here parses or formats it.
     */
    private String time;
    private String thumb;
    private String url;
    /**
     * Only system messages carry this field, so it is null on activity news; test it before
     * branching on its value.
     */
    private String news_type;
    /**
     * Like news_type, this field is absent on activity news, so check it for null before opening
     * an order with it.
     */
    private String order_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
