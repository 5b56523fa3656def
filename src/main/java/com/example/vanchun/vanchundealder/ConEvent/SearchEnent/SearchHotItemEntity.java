package com.example.vanchun.vanchundealder.ConEvent.SearchEnent;

/**
 * One hot search word; it is sent as the title of the search.
 */
public class SearchHotItemEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
