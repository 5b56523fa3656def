package com.example.vanchun.vanchundealder.ConEvent.fenlei;

/**
 * A sub-category (right grid of the category tab): its icon path (relative to the host) and name.
 */
public class TypeInfos {

    private String id;
    private String title;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
