/*
 * Holds an id and a title as text. Because it is Serializable it can be put into an Intent or
 * Bundle, and ParentType inherits that.
 */
package com.example.vanchun.vanchundealder.ConEvent;

import java.io.Serializable;

/**
 * 首页顶部的分类标签
 */
public class TypeItemEntity implements Serializable {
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
