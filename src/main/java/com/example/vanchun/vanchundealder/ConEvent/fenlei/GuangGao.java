/*
 * Holds five adv_ fields (title, thumb, key id, content and url) as Strings with plain getters and
 * setters. Nothing is validated or derived, and each field is null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent.fenlei;

public class GuangGao {

    private String adv_title;
    private String adv_thumb;
    private String adv_key_id;
    private String adv_content;
    /**
     * Stored exactly as given; no format check happens here.
     */
    private String adv_url;

    public String getAdv_content() {
        return adv_content;
    }

    public void setAdv_content(String adv_content) {
        this.adv_content = adv_content;
    }

    public String getAdv_key_id() {
        return adv_key_id;
    }

    public void setAdv_key_id(String adv_key_id) {
        this.adv_key_id = adv_key_id;
    }

    public String getAdv_thumb() {
        return adv_thumb;
    }

    public void setAdv_thumb(String adv_thumb) {
        this.adv_thumb = adv_thumb;
    }

    public String getAdv_title() {
        return adv_title;
    }

    public void setAdv_title(String adv_title) {
        this.adv_title = adv_title;
    }

    public String getAdv_url() {
        return adv_url;
    }

    public void setAdv_url(String adv_url) {
        this.adv_url = adv_url;
    }
}
