/*
 * Four Strings with plain accessors describing one share; nothing here checks imagePath or
 * linkUrl, and any field left unset stays null.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 分享内容：标题、文字、图片地址、链接
 */
public class ShareSDKEntity {
    private String title;
    private String text;
    /**
     * A plain String, so the class cannot tell a local path from a URL.
     */
    private String imagePath;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
