package com.example.vanchun.vanchundealder.ConEvent.fenlei;

/**
 * A top-level category (left list of the category tab); id is sent as type_id.
 */
public class ParentType {

    private String id;
    private String title;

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
}
