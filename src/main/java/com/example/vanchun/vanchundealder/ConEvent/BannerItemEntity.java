/*
 * Serializable bean for one banner entry: six String fields, each with a plain getter and setter
 * and no validation, so every field stays null until its setter runs.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.io.Serializable;

/**
 * 轮播图的一项：thumb 为图片相对路径，url 为点击后打开的页面
 */
public class BannerItemEntity implements Serializable {
    /**
     * Every field is a String, so the whole entry serializes with default Java serialization.
     */
    private String id;
    private String thumb;
    private String url;
    private String title;
    private String content;
    /**
     * Held as a String rather than a boolean, and this class gives it no meaning beyond storage.
     */
    private String is_share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }
}
