/*
 * Reply wrapper with code, message and a list of SearchHotItemEntity in data; each item holds only
 * a title String, and the list is null until set, so guard it before iterating.
 */
package com.example.vanchun.vanchundealder.ConEvent.SearchEnent;

import java.util.List;

/**
 * Reply of Search/hotSearch: the hot search words.
 */
public class SearchHotEntity {

    private String code;
    private String message;
    private List<SearchHotItemEntity> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SearchHotItemEntity> getData() {
        return data;
    }

    public void setData(List<SearchHotItemEntity> data) {
        this.data = data;
    }
}
